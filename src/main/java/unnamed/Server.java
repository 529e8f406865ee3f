package unnamed;

/**
 * A server whose events a listener may follow.
 */
public interface Server {
    /** Follows a server's events; every callback is optional. */
    interface ServerListener {
    }
}
