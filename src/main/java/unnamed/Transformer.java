package unnamed;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface Transformer<K, V> {
    /**
     * Transforms the provided {@code key} into a value of type {@code V}.
     */
    V convert(K key);
}
