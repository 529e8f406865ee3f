package unnamed;

/**
 * Two app-wide switches kept in the preferences under "200002" and "200003", restored when the
 * core starts.
 */
public class GlobalFlags {

    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    public static volatile boolean flag200002;
    public static volatile boolean flag200003;
}
