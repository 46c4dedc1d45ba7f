/*
 * Wraps a map and notifies every registered ChangeListener after each put, remove or putAll made
 * through it. Listeners run in registration order and share one event whose source is this map.
 * The event fires even when nothing changed, for example when an absent key is removed.
 */
package nq.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangingMap<K,V> extends MapWrapper<K, V> {

	/**
	 * Duplicates are allowed, so a listener added twice is called twice, and removal drops one
	 * copy.
	 */
	private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public ChangingMap(Map<K, V> map) {
		super(map);
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	private void fire(ChangeEvent e) {
		// Adding or removing listeners from inside stateChanged can end this loop with
		// ConcurrentModificationException.
		for (ChangeListener listener : listeners)
			listener.stateChanged(e);
	}
	

	@Override
	public V put(K key, V value) {
		ChangeEvent e = new ChangeEvent(this);
		// Listeners are called only after the change, so they see the new contents; if the call
		// throws, no event is sent.
		V v = super.put(key, value);
		fire(e);
		return v;
	}

	@Override
	public V remove(Object key) {
		ChangeEvent e = new ChangeEvent(this);
		V v = super.remove(key);
		fire(e);
		return v;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> t) {
		ChangeEvent e = new ChangeEvent(this);
		super.putAll(t);
		fire(e);
	}

}
