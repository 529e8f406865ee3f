package unnamed;

import java.util.LinkedHashMap;

/**
 * Builds an empty LinkedHashMap for maps whose keys are not strings.
 */
public final class MapWithNonStringKeysCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public MapWithNonStringKeysCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // Each call returns a new, empty map, with keys kept in insertion order.
        return new LinkedHashMap<>();
    }
}
