package unnamed;

/**
 * Writes log messages; logCaller logs which method called the caller.
 */
public interface TraceLogger {
    void log(String message);

    /**
     * Logs the method that called the caller of logCaller.
     */
    void logCaller();
}
