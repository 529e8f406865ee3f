/*
 * Generic creation contract that builds a T from a Params object.
 */
package unnamed;

public interface Factory<T> {
    T create(Params params);
}
