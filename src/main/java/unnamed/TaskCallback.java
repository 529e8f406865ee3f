package unnamed;

/**
 * Told the exception of a task that failed.
 */
public interface TaskCallback {
    /**
     * Receives the exception that made the task fail.
     */
    void onFailure(Exception e);
}
