package unnamed;

import androidx.collection.LongSparseArray;

/**
 * Call sessions keyed by the id the core gave them (ChatClient.createSession). Entries stay in
 * ascending key order, so keyAt/valueAt walk the sessions by index in that order.
 */
public class SessionList<E> extends LongSparseArray<E> {

    public SessionList(int initialCapacity) {
        // The capacity is only a starting size, and the array grows as sessions are added.
        super(initialCapacity);
    }

    /**
     * The session stored under key, or defaultValue when there is none.
     */
    public E getOrDefault(long key, E defaultValue) {
        // Also returns defaultValue for a key whose session was removed.
        return get(key, defaultValue);
    }
}
