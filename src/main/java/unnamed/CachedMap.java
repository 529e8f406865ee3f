/*
 * Keeps cache entries in a HashMap, each built by BaseCache.createEntry. put never replaces a
 * stored entry and returns its value instead. remove returns the result of BaseCache.remove, then
 * drops the map entry.
 */
package unnamed;

import java.util.HashMap;

/** BaseCache with implemented storage by map */
public class CachedMap<K, V> extends BaseCache<K, V> {
	public HashMap<K, Entry<K,V>> entries = new HashMap<>();

	@Override
	public Entry<K,V> get(K key) {
		return entries.get(key);
	}

	public boolean contains(K key) {
		return entries.containsKey(key);
	}

	@Override
	public V put(K key, V value) {
		Entry<K,V> entry = entries.get(key);
		if (entry != null)
			return entry.value;

		entries.put(key, createEntry(key, value));
		return null;
	}

	@Override
	public V remove(K key) {
		V value = super.remove(key);
		entries.remove(key);
		return value;
	}
}
