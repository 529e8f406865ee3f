package unnamed;

/**
 * A value that becomes available later, or fails.
 */
public interface AsyncValue<T> {
}
