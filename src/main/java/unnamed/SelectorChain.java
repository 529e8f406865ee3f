package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Tries the selectors in order and returns the first non-null choice, or null when none of them
 * finds one.
 */
public final class SelectorChain<P, R> implements Function1<P, R> {
    public final Function1[] selectors;

    public SelectorChain(Function1[] selectors) {
        this.selectors = selectors;
    }

    @Override
    public R invoke(P options) {
        // Order matters. Earlier selectors win and later ones are not called. An empty array gives
        // null.
        for (Function1 selector : this.selectors) {
            Object choice = selector.invoke(options);
            if (choice != null) {
                // An unchecked cast, so a wrong type fails only where the caller uses the result.
                return (R) choice;
            }
        }
        return null;
    }
}
