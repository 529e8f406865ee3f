package unnamed;

/**
 * Suppliers shared by default.
 */
public final class SupplierDefaults {
    /** Supplies no value: get() gives null. */
    public static final Supplier<Object> VALUE = new Supplier<Object>() {
        @Override
        public Object get() {
            // It holds no state, so one shared instance serves every caller.
            return null;
        }
    };
}
