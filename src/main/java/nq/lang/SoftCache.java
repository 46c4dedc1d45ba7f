/*
 * Maps keys to softly held values: put wraps each value in a SoftReference registered with one
 * queue, and get returns null for absent keys or for values the collector has cleared.
 */
package nq.lang;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SoftCache<K, V>
{
	private Map<K, SoftReference<V>> map;
	private ReferenceQueue<V> queue;
	
	public SoftCache()
	{
		map = new HashMap();
		queue = new ReferenceQueue();
	}
	
	public void put(K key, V value)
	{
		clean();
		
		SoftReference<V> r = new SoftReference(value, queue);
		
		synchronized(map)
		{
			map.put(key, r);
		}
	}
	
	public V get(K key)
	{
		clean();
		
		synchronized(map)
		{
			SoftReference<V> r = map.get(key);
			
			if(r!=null)
			{
				return r.get();
			}
			else
				return null;
		}
	}
	
	private void clean()
	{
		// Each call drops at most one queued entry, found by reference identity among the map's
		// values.
		Reference<? extends V> r = queue.poll();
		if(r != null)
			
			synchronized(map)
			{
				Collection<SoftReference<V>> values = map.values();
				values.remove(r);
			}
	}	
}
