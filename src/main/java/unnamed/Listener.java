package unnamed;

/**
 * A listener whose callbacks are all optional.
 */
public interface Listener {
}
