/*
 * A mutable slot for one value of a Holdable type, null until it is assigned.
 */
package unnamed;

public class ValueHolder<T extends Holdable> {
    public T value;
}
