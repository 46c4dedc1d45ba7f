/*
 * Holds an optional value, and a full flag rather than null marks presence, so new Maybe(null)
 * counts as full.
 */
package nq.util;

/**
 * TODO rename to Option?
 */
public class Maybe<E> {

	private E element = null;
	private boolean full = false;

	public Maybe(E element) {
		this.element = element;
		full = true;
	}

	public Maybe() {
		element = null;
		full = false;
	}

	public boolean isFull() {
		return full;
	}

	/**
	 * This returns null both when empty and when holding null; use isFull to tell them apart.
	 */
	public E getElement() {
		return element;
	}

	@Override
	public String toString() {
		return full? "Maybe(" + element + ")" : "Maybe()";
	}
}
