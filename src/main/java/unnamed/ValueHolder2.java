/*
 * Mutable box holding a single object reference that callers replace directly.
 */
package unnamed;

public final class ValueHolder2 {
    public Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
