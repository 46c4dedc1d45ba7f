/*
 * Exposes a list's size through getSize while the wrapped list does the list work.
 */
package nq.util;

import java.util.List;

public class SizedList<E> extends ListWrapper<E> implements List<E> {

	private SizedList(List<E> list) {
		super(list);
	}

	/**
	 * An existing SizedList is returned as is, so lists are never wrapped twice; null throws
	 * NullPointerException.
	 */
	public static<E> SizedList<E> getInstance(List<E> list) {
		if (list == null) throw new NullPointerException();
		if (list instanceof SizedList) 
			return (SizedList<E>) list;
		else
			return new SizedList<E>(list);
	}
	
	public int getSize() {
		return this.size();
	}

}
