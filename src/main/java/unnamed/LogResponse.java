package unnamed;

/**
 * The answer of the log server to an upload: how long to wait before the next request.
 */
public abstract class LogResponse {
    /**
     * Milliseconds to wait before the next request to the log server.
     */
    public abstract long getNextRequestWaitMillis();
}
