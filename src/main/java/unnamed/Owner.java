package unnamed;

/**
 * The object a NotifyRunnable is created for.
 */
public interface Owner {
}
