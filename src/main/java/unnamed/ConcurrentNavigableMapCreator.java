/*
 * Each get() returns a fresh empty map that keeps its keys in natural order, so no two callers
 * share one instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Builds an empty ConcurrentSkipListMap for ConcurrentNavigableMap types.
 */
public final class ConcurrentNavigableMapCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public ConcurrentNavigableMapCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        return new ConcurrentSkipListMap<>();
    }
}
