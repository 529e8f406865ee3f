package unnamed;

public final class SameInstanceCheck extends FunctionImpl implements Function {
    public static final SameInstanceCheck INSTANCE = new SameInstanceCheck();

    public SameInstanceCheck() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        ComparedValues it = (ComparedValues) p1;
        NullChecks.checkParameterNotNull(it, "it");
        // Compares by reference, not equals; two equal but distinct objects give false.
        return it.actual == it.expected;
    }
}
