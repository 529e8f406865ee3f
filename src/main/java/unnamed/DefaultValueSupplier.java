/*
 * A singleton Supplier, reached through InstanceHolder.INSTANCE, whose get returns the boxed
 * Integer 4 on every call.
 */
package unnamed;

import java.util.List;

public final class DefaultValueSupplier implements Supplier {

    public static final class InstanceHolder {

        public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    }

    @Override
    public Object get() {
        List<EntryCatalog.Entry> entries = EntryCatalog.entries;
        return 4;
    }

}
