/*
 * Mutable pair of two values of one type, both null until set.
 */
package unnamed;

public class Pair<T> {
    public T first;
    public T second;
}
