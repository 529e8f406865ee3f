/*
 * Each get() returns a fresh empty map with default capacity, so no two callers ever share one
 * instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds an empty ConcurrentHashMap for ConcurrentMap types.
 */
public final class ConcurrentMapCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public ConcurrentMapCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        return new ConcurrentHashMap<>();
    }
}
