/*
 * Declares a generic copy operation returning a value of type T.
 */
package nq.lang;

public interface Clone<T>
{
	public T clone();
}
