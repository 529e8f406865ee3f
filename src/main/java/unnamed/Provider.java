package unnamed;

/**
 * Supplies a value of type {@code T}.
 *
 * @param <T>
 */
public interface Provider<T> {
    T get();
}
