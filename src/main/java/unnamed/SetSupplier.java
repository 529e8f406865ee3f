/*
 * Supplier whose result depends on kind: 0 gives an empty set, and any other value gives null.
 */
package unnamed;

import java.util.Collections;

public final class SetSupplier implements Supplier {
    public static final SetSupplier EMPTY = new SetSupplier(0);
    public static final SetSupplier NULL_VALUE = new SetSupplier(1);

    public final int kind;

    public SetSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return Collections.emptySet();
            // Every kind other than 0 lands here, not only the 1 used by NULL_VALUE.
            default: {
                // Touches the shared value holder before answering null.
                Supplier<Object> ignored = SupplierDefaults.VALUE;
                return null;
            }
        }
    }
}
