package unnamed;

import java.util.LinkedHashSet;

/**
 * Builds an empty LinkedHashSet for Set types, keeping insertion order.
 */
public final class SetCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public SetCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // A new mutable set on each call, never shared between calls.
        return new LinkedHashSet<>();
    }
}
