package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SameInstanceCheck extends Lambda implements Function1 {
    public static final SameInstanceCheck INSTANCE = new SameInstanceCheck();

    public SameInstanceCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        FpsRange it = (FpsRange) p1;
        Intrinsics.checkNotNullParameter(it, "it");
        // True for a fixed range, whose two ends are the same.
        return it.min == it.max;
    }
}
