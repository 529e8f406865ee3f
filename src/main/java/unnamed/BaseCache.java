package unnamed;

/**
 * Key-value entries kept in insertion order as a linked list. Lookups walk the list, so
 * subclasses may add an index for faster access.
 */
public class BaseCache<K, V> {
    public Entry<K, V> start;
    public Entry<K, V> end;
    public int size;

    /** The entry for key, or null. */
    public Entry<K, V> get(K key) {
        // Lookup walks the whole list, so its cost grows with size.
        Entry<K, V> current = start;
        while (current != null) {
            // The stored key's equals decides a match, so stored keys must not be null.
            if (current.key.equals(key)) {
                break;
            }
            current = current.next;
        }
        return current;
    }

    /** Appends a new entry for key at the end, without looking for an existing one. */
    public Entry<K, V> createEntry(K key, V value) {
        Entry<K, V> entry = new Entry<>(key, value);
        // createEntry does not check for duplicates. Called directly with a present key, it adds a
        // second entry that get() never reaches.
        size++;
        if (end == null) {
            start = entry;
            end = entry;
            return entry;
        }
        end.next = entry;
        entry.previous = end;
        end = entry;
        return entry;
    }

    /**
     * Adds value under key unless the key is present; returns the value already there, or null
     * when it was added.
     */
    public V put(K key, V value) {
        Entry<K, V> entry = get(key);
        if (entry != null) {
            // put never replaces a value: the existing one is kept and the new one dropped.
            return entry.value;
        }
        createEntry(key, value);
        return null;
    }

    /** Unlinks the entry for key; returns its value, or null when there was none. */
    public V remove(K key) {
        Entry<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // The neighbours, or start and end for an entry at either edge, are relinked around the
        // removed entry.
        if (toRemove.previous != null) {
            toRemove.previous.next = toRemove.next;
        } else {
            start = toRemove.next;
        }
        if (toRemove.next != null) {
            toRemove.next.previous = toRemove.previous;
        } else {
            end = toRemove.previous;
        }
        // The removed entry keeps no links into the list.
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    public static class Entry<K, V> {
        public final K key;
        public final V value;
        public Entry<K, V> next;
        public Entry<K, V> previous;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
