package unnamed;

import java.util.ArrayList;

/**
 * Builds an empty ArrayList for other Collection types.
 */
public final class CollectionCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public CollectionCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // A new list on each call, so callers never share one.
        return new ArrayList<>();
    }
}
