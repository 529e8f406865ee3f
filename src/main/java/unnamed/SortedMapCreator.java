package unnamed;

import java.util.TreeMap;

/**
 * Builds an empty TreeMap for SortedMap types.
 */
public final class SortedMapCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public SortedMapCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // Natural key order: keys must be Comparable, or put throws ClassCastException.
        return new TreeMap<>();
    }
}
