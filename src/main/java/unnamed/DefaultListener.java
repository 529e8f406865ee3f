package unnamed;

/**
 * The default implementation of {@link Server.ServerListener}.
 */
public final class DefaultListener implements Server.ServerListener {
}
