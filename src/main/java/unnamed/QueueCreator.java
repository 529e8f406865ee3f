package unnamed;

import java.util.ArrayDeque;

/**
 * Builds an empty ArrayDeque for Queue types.
 */
public final class QueueCreator implements Provider<Object> {
    public final ObjectFactory factory;

    public QueueCreator(ObjectFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object get() {
        // A new, empty deque on every call; ArrayDeque does not accept null elements.
        return new ArrayDeque<>();
    }
}
