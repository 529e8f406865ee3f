package unnamed;

/**
 * What the event store is created with: the wall and monotonic clocks, its configuration, the
 * scheduler configuration and the client health metrics it reports into.
 */
public final class CreationContext {
    /**
     * The wall clock gives calendar time. The monotonic clock measures intervals that must not
     * jump when the system time is changed.
     */
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final EventStoreConfig eventStoreConfig;
    public final SchedulerConfig schedulerConfig;
    public final ClientHealthMetrics clientMetrics;

    public CreationContext(Clock wallClock, Clock monotonicClock, EventStoreConfig eventStoreConfig,
                           SchedulerConfig schedulerConfig, ClientHealthMetrics clientMetrics) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.eventStoreConfig = eventStoreConfig;
        this.schedulerConfig = schedulerConfig;
        this.clientMetrics = clientMetrics;
    }
}
