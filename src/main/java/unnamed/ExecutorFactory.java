package unnamed;

/**
 * Builds, on each get(), the upload scheduling settings, which measure their delays with the
 * supplied clock.
 */
public final class ExecutorFactory implements Supplier<ExecutorFactory.SchedulerConfig> {
    /**
     * Queried on every get(), so each config may get a fresh clock.
     */
    public final Supplier<ClockFactory.WallClock> clockProvider;

    public ExecutorFactory(Supplier clockProvider) {
        this.clockProvider = clockProvider;
    }

    @Override
    public SchedulerConfig get() {
        // A new config on every call: 30000 ms is 30 seconds, and 24 * 60 * 60 * 1000 ms is one
        // day.
        return new SchedulerConfig(clockProvider.get(), 30000, 24L * 60 * 60 * 1000);
    }

    /** How soon after an event an upload is tried, and how long it may be put off at most. */
    public static final class SchedulerConfig {
        public final ClockFactory.WallClock clock;
        public final long delayMs;
        public final long maxAllowedDelayMs;

        public SchedulerConfig(ClockFactory.WallClock clock, long delayMs, long maxAllowedDelayMs) {
            this.clock = clock;
            this.delayMs = delayMs;
            this.maxAllowedDelayMs = maxAllowedDelayMs;
        }
    }
}
