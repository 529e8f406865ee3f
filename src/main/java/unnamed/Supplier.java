/*
 * Declares a source that produces a value of type T on demand.
 */
package unnamed;

public interface Supplier<T> {
    T get();
}
