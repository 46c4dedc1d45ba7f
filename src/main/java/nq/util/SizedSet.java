/*
 * Exposes a set's size through getSize while the wrapped set does the set work.
 */
package nq.util;

import java.util.Set;

public class SizedSet<E> extends SetWrapper<E> implements Set<E> {

	private SizedSet(Set<E> set) {
		super(set);
	}

	/**
	 * An existing SizedSet is returned unchanged, so sets are never wrapped twice; null throws
	 * NullPointerException.
	 */
	public static<E> SizedSet<E> getInstance(Set<E> set) {
		if (set == null) throw new NullPointerException();
		if (set instanceof SizedSet) 
			return (SizedSet<E>) set;
		else
			return new SizedSet<E>(set);
	}
	
	public int getSize() {
		return this.size();
	}

}
