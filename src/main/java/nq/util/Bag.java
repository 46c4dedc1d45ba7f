/*
 * Counts how many times each value has been added, keeping one HashMap entry per distinct value;
 * byFrequency returns those counts ordered from most to least frequent.
 */
package nq.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Bag<T> {
	
	private Map<T, Integer> map = new HashMap<T, Integer>();
	
	/**
	 * Uses HashMap equality, so equal values share a count and null counts like any key; adding
	 * "a", "b", "a" leaves a=2, b=1.
	 */
	public void add(T t){
		Integer freq = map.get(t);
		if (freq == null) 
			freq = 1;
		else 
			freq++;
		map.put(t, freq);
	}
	
	public Iterator<Map.Entry<T, Integer>> byFrequency() {
		Set<Map.Entry<T, Integer>> entries = map.entrySet();
		// Sorting a copy leaves the map itself unchanged.
		List<Map.Entry<T, Integer>> list = new ArrayList<Map.Entry<T, Integer>>(entries);
		Collections.sort(list, new EntryComparator());
		return list.listIterator();
	}
	
	// Orders entries by descending frequency
	private class EntryComparator implements Comparator<Map.Entry<T, Integer>> {
		@Override
		public int compare(Map.Entry<T, Integer> o1, Map.Entry<T, Integer> o2) {
			int i1 = o1.getValue().intValue();
			int i2 = o2.getValue().intValue();
			// With a=2 and b=1, comparing a to b gives -1, so a comes first; ties keep HashMap
			// order because Collections.sort is stable.
			return i2 - i1;
		}
	}
	
	@Override
	public String toString() {
		return map.toString();
	}
	

}
