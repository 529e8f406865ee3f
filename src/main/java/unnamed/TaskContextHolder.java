package unnamed;

/**
 * What a submitted task tells the scheduler about itself; defaultContext marks ordinary
 * non-blocking work.
 */
public final class TaskContextHolder {
    /**
     * Shared instance for non-blocking work; blocking work needs its own instance made with true.
     */
    public static final TaskContextHolder defaultContext = new TaskContextHolder(false);

    /** True for tasks that may block their thread. */
    public final boolean blocking;

    public TaskContextHolder(boolean blocking) {
        this.blocking = blocking;
    }
}
