package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DifferentIdsFilter
extends Lambda
implements Function1 {
    public static final DifferentIdsFilter INSTANCE = new DifferentIdsFilter();

    public DifferentIdsFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        // The cast runs before the null check, so a non-FpsRange throws ClassCastException.
        FpsRange pair = (FpsRange) p1;
        Intrinsics.checkNotNullParameter(pair, "it");
        // Returns Boolean true when the range's two ends differ.
        return !(pair.min == pair.max);
    }
}
