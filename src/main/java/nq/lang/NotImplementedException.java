/*
 * Unchecked exception with an optional message; an Object message becomes its string form, so null
 * gives "null".
 */
package nq.lang;

public class NotImplementedException extends RuntimeException
{
	public NotImplementedException()
	{
	}
	
	public NotImplementedException(String message)
	{
		super(message);
	}
	
	public NotImplementedException(Object message)
	{
		super(message + "");
	}
}
