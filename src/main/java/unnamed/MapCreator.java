package unnamed;

import com.google.gson.internal.LinkedTreeMap;

/**
 * Builds an empty LinkedTreeMap, ordered by insertion, for maps with string keys.
 */
public final class MapCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public MapCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // Each call returns a new, empty map, so callers never share one.
        return new LinkedTreeMap<>();
    }
}
