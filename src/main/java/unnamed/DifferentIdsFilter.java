package unnamed;

public final class DifferentIdsFilter
extends FunctionImpl
implements Function {
    public static final DifferentIdsFilter INSTANCE = new DifferentIdsFilter();

    public DifferentIdsFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        // The cast runs before the null check, so a non-IdPair throws ClassCastException.
        IdPair pair = (IdPair) p1;
        Intrinsics.checkNotNullParameter(pair, "it");
        // Returns Boolean true when the pair's two ids differ.
        return !(pair.first == pair.second);
    }
}
