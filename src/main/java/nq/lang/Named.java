/*
 * Contract for objects whose name can be both read and replaced.
 */
package nq.lang;

public interface Named
{
	public String getName();

	public void setName(String name);
	
}
