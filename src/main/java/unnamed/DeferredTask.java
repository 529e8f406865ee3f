package unnamed;

/**
 * Work handed to another thread to be carried out there.
 */
public interface DeferredTask {
    /**
     * Runs on the receiving thread, not on the one that handed the task over.
     */
    void execute();
}
