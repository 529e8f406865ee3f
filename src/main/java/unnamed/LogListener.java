package unnamed;

/**
 * Receives the core's log lines through TTLog.
 */
public interface LogListener {
    /**
     * message is one log line of the core, passed on by TTLog.
     */
    void onLog(String message);
}
