package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Picks the range with the highest maximum and, among those, the highest minimum; null when there
 * is no range to pick from.
 */
public final class PreviewFpsFilter extends Lambda implements Function1 {
    public static final PreviewFpsFilter INSTANCE = new PreviewFpsFilter();

    public PreviewFpsFilter() {
        // Arity 1: the function takes one argument, an iterable of FpsRange.
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        // Stays null for an empty input.
        FpsRange best = null;
        for (Object item : (Iterable) input) {
            FpsRange range = (FpsRange) item;
            // Ties on both bounds keep the earlier range. E.g. from [15,30], [30,30] and [7,24]
            // the pick is [30,30].
            if (best == null || range.max > best.max || (range.max == best.max && range.min > best.min)) {
                best = range;
            }
        }
        return best;
    }
}
