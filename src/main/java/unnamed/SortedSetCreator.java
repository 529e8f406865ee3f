package unnamed;

import java.util.TreeSet;

/**
 * Builds an empty TreeSet for SortedSet types.
 */
public final class SortedSetCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public SortedSetCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // Natural element order: elements must be Comparable, or add throws ClassCastException.
        return new TreeSet<>();
    }
}
