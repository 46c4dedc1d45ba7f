/*
 * Passes each List call to one inner list and keeps no state of its own, so a subclass can
 * override chosen calls while the rest act as the inner list does. Each call forwards on its own,
 * so overriding add does not change addAll, and views returned here write straight to the inner
 * list.
 */
package nq.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List that forwards every method to the list given to the constructor.
 */
public class ListWrapper<E> implements List<E> {

	protected final List<E> list;

	public ListWrapper(List<E> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return list.toString();
	}

	public void add(int i, E element) {
		list.add(i, element);
	}

	public boolean add(E element) {
		return list.add(element);
	}

	public boolean remove(Object object) {
		return list.remove(object);
	}

	public E remove(int i) {
		return list.remove(i);
	}

	public E get(int i) {
		return list.get(i);
	}

	/**
	 * Compares the inner list with the argument, so a wrapper equals any List with the same
	 * elements in the same order, including another wrapper.
	 */
	public boolean equals(Object object) {
		return list.equals(object);
	}

	public int hashCode() {
		return list.hashCode();
	}

	public int indexOf(Object object) {
		return list.indexOf(object);
	}

	public void clear() {
		list.clear();
	}

	public int lastIndexOf(Object object) {
		return list.lastIndexOf(object);
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public int size() {
		return list.size();
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public <T> T[] toArray(T[] objects) {
		return list.toArray(objects);
	}

	/**
	 * The iterator and the list views below belong to the inner list, so adds, sets or removals
	 * made through them never pass through a subclass override here.
	 */
	public Iterator<E> iterator() {
		return list.iterator();
	}

	public boolean contains(Object object) {
		return list.contains(object);
	}

	public boolean addAll(int i, Collection<? extends E> collection) {
		return list.addAll(i, collection);
	}

	public boolean addAll(Collection<? extends E> collection) {
		return list.addAll(collection);
	}

	public E set(int i, E element) {
		return list.set(i, element);
	}

	public boolean removeAll(Collection<?> collection) {
		return list.removeAll(collection);
	}

	public boolean retainAll(Collection<?> collection) {
		return list.retainAll(collection);
	}

	public ListIterator<E> listIterator(int i) {
		return list.listIterator(i);
	}

	public ListIterator<E> listIterator() {
		return list.listIterator();
	}

	public boolean containsAll(Collection<?> collection) {
		return list.containsAll(collection);
	}
}
