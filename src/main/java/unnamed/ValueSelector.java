package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Selects one fixed value: the value itself when the options hold it, else null.
 */
public final class ValueSelector<T> implements Function1<Iterable<? extends T>, T> {
    public final T value;

    public ValueSelector(T value) {
        this.value = value;
    }

    @Override
    public T invoke(Iterable<? extends T> options) {
        for (T option : options) {
            // value.equals is called, so value must not be null; null options never match.
            if (this.value.equals(option)) {
                return this.value;
            }
        }
        // Also null for empty options.
        return null;
    }
}
