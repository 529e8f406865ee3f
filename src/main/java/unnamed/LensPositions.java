package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Lens selectors: each picks its lens when the device has one, else null.
 */
public final class LensPositions {

    /**
     * Each call builds a new selector; selectors are never shared.
     */
    public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
        return new ValueSelector<>(LensPosition.Front);
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
        return new ValueSelector<>(LensPosition.Back);
    }
}
