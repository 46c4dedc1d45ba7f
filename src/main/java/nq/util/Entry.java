package nq.util;

import java.util.Map;
import java.util.Objects;

/**
 * A Map.Entry made from a key and a value, equal to any Map.Entry with equal key and value.
 */
public class Entry<K, V> implements Map.Entry<K, V> {

	private final K key;
	private V value;

	public Entry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	public V setValue(V value) {
		V old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Map.Entry)) return false;
		Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
		return Objects.equals(key, e.getKey()) && Objects.equals(value, e.getValue());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(key) ^ Objects.hashCode(value);
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
