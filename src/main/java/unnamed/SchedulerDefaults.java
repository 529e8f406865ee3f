package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Default sizes and keep-alive time of the worker scheduler.
 */
public final class SchedulerDefaults {
    /** At least two workers, else one per processor. */
    public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());

    /** Upper bound of workers, so blocking tasks can get their own threads. */
    public static final int maxPoolSize = Math.max(corePoolSize, 2097150);

    /** Idle workers beyond the core size end after one minute. */
    public static final long idleKeepAliveNanos = TimeUnit.SECONDS.toNanos(60);

    /**
     * Not instantiable. The processor count is read once, when the class loads, so later changes
     * are not seen.
     */
    private SchedulerDefaults() {
    }
}
