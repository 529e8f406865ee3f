/*
 * Supplier that always returns one fixed namespace string. Its shared instance is created on first
 * use through the nested holder class.
 */
package unnamed;

public final class EventsNamespaceSupplier implements Supplier {

    @Override
    public Object get() {
        return "com.google.android.datatransport.events";
    }

    public static final class InstanceHolder {
        public static final EventsNamespaceSupplier INSTANCE = new EventsNamespaceSupplier();
    }
}
