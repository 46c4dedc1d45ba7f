/*
 * Passes each Map call to one inner map and keeps no state of its own. putAll goes to the inner
 * putAll rather than to put here, and the key, value and entry views write straight to the inner
 * map.
 */
package nq.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A Map that forwards every method to the map given to the constructor.
 */
public class MapWrapper<K, V> implements Map<K, V> {

	protected final Map<K, V> map;

	public MapWrapper(Map<K, V> map) {
		this.map = map;
	}

	@Override
	public String toString() {
		return map.toString();
	}

	public V remove(Object object) {
		return map.remove(object);
	}

	public V get(Object object) {
		return map.get(object);
	}

	public V put(K key, V value) {
		return map.put(key, value);
	}

	public boolean equals(Object object) {
		return map.equals(object);
	}

	public Collection<V> values() {
		return map.values();
	}

	public int hashCode() {
		return map.hashCode();
	}

	public void clear() {
		map.clear();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public int size() {
		return map.size();
	}

	/**
	 * Removing from this set removes the mapping from the inner map without going through remove
	 * here.
	 */
	public Set<Map.Entry<K, V>> entrySet() {
		return map.entrySet();
	}

	public void putAll(Map<? extends K, ? extends V> m) {
		map.putAll(m);
	}

	public boolean containsKey(Object object) {
		return map.containsKey(object);
	}

	public Set<K> keySet() {
		return map.keySet();
	}

	public boolean containsValue(Object object) {
		return map.containsValue(object);
	}
}
