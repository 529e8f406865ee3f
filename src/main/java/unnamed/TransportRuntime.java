package unnamed;

/**
 * The event transport's runtime: the clocks that stamp events, the scheduler that hands them to
 * the store, the uploader that sends them and the initializer that reschedules pending uploads.
 */
public class TransportRuntime {
    public final ClockFactory.WallClock eventClock;
    public final Clock uptimeClock;
    public final ProcessingChannelProcessor.DefaultScheduler scheduler;
    public final UploadProviderFactory.Uploader uploader;
    public final MultiProviderFactory.WorkInitializer initializer;

    /**
     * Every part is passed in and none is built here, so each can be swapped where the runtime is
     * constructed.
     */
    public TransportRuntime(ClockFactory.WallClock eventClock, Clock uptimeClock, ProcessingChannelProcessor.DefaultScheduler scheduler,
                            UploadProviderFactory.Uploader uploader, MultiProviderFactory.WorkInitializer initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
