package unnamed;

/**
 * A job that its children report to.
 */
public interface Job {
    /**
     * A child failed with cause; returns whether the cause was handled here (true means the
     * child need not report it elsewhere).
     */
    boolean childCancelled(Throwable cause);
}
