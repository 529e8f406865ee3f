package unnamed;

/**
 * A step of a Google Play services call that runs on the API's handler thread.
 */
public interface ApiTask {
    /**
     * Takes and returns nothing; any outcome goes through the task's own fields or callbacks.
     */
    void run();
}
