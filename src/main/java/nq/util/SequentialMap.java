package nq.util;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * TODO probably better implementation
 */
public class SequentialMap<K, V> extends AbstractMap<K,V> implements Map<K, V> {

	private Set<Entry<K,V>> entries = new LinkedHashSet<Entry<K,V>>();
	
	@Override
	public Set<Entry<K, V>> entrySet() {
		return entries;
	}
	
	/**
	 * Replaces any entry with the same key and appends the new entry at the end.
	 */
	@Override
	public V put(K key, V value) {
		V result = null;
		Entry<K, V> old = null;
		// Each put scans every entry, so cost grows with size. A null key throws
		// NullPointerException here.
		for (Entry<K, V> entry : entries) {
			if (key.equals(entry.getKey())) {
				old = entry;
				result = old.getValue();
			}
		}
		if (old != null) entries.remove(old);			
		// Written fully qualified because the bare name Entry here means Map.Entry.
		entries.add(new nq.util.Entry<K,V>(key, value));
		return result;
	}

}
