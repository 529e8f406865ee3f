package unnamed;

/**
 * A job that is cancelled when its parent is.
 */
public interface ChildJob {
    /**
     * The parent calls this when it is cancelled, passing itself as parentJob.
     */
    void parentCancelled(Job parentJob);
}
