/*
 * Implements Set by sending every operation to the set held in a protected final field, so a
 * subclass can override chosen methods and inherit the rest. The wrapper keeps no state of its
 * own, and every change goes straight to the wrapped set, where anyone else holding that set sees
 * it.
 */
package nq.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A Set that forwards every method to the set given to the constructor.
 */
public class SetWrapper<E> implements Set<E> {

	/**
	 * Subclasses reach the wrapped set directly; the constructor accepts it as given, so a null
	 * here fails only on the first call.
	 */
	protected final Set<E> set;

	public SetWrapper(Set<E> set) {
		this.set = set;
	}

	@Override
	public String toString() {
		return set.toString();
	}

	public boolean add(E element) {
		return set.add(element);
	}

	public boolean remove(Object object) {
		return set.remove(object);
	}

	public boolean equals(Object object) {
		// equals and hashCode answer for the wrapped set, so by the Set contract a wrapper equals
		// any Set with the same elements and has the same hash code.
		return set.equals(object);
	}

	public int hashCode() {
		return set.hashCode();
	}

	public void clear() {
		set.clear();
	}

	public boolean isEmpty() {
		return set.isEmpty();
	}

	public int size() {
		return set.size();
	}

	public <T> T[] toArray(T[] objects) {
		return set.toArray(objects);
	}

	public Object[] toArray() {
		return set.toArray();
	}

	/**
	 * The iterator is the wrapped set's own, so its remove changes the wrapped set.
	 */
	public Iterator<E> iterator() {
		return set.iterator();
	}

	public boolean contains(Object object) {
		return set.contains(object);
	}

	public boolean addAll(Collection<? extends E> collection) {
		return set.addAll(collection);
	}

	public boolean removeAll(Collection<?> collection) {
		return set.removeAll(collection);
	}

	public boolean retainAll(Collection<?> collection) {
		return set.retainAll(collection);
	}

	public boolean containsAll(Collection<?> collection) {
		return set.containsAll(collection);
	}
}
