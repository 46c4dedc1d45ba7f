package nq.lang;

import java.util.Collection;

public class Equals
{
	private Equals() {}
	
	/**
	* A trusting equals
	*/
	public static boolean equals(Object a, Object b)
	{
		if(a == b)
			return true;
			
		if(a == null)
			return b == null;
			
		if(b == null)
			return a == null;
		
		// Integral boxes compare by value across types, so Integer 1 equals Long 1L.
		if(a instanceof Number && b instanceof Number)
		{
			if(
				(a instanceof Byte
				|| a instanceof Short
				|| a instanceof Integer
				|| a instanceof Long)
				&& (b instanceof Byte
				|| b instanceof Short
				|| b instanceof Integer
				|| b instanceof Long))
			{
				long aLong = ((Number)a).longValue();
				long bLong = ((Number)b).longValue();
				return aLong == bLong;
			}
							
			// Other numbers compare by double bit pattern: Integer 1 equals Double 1.0 and NaN
			// equals NaN, but 0.0 differs from -0.0 and 0.1f from 0.1.
			double aDouble = ((Number)a).doubleValue();
			double bDouble = ((Number)b).doubleValue();
			
			long aLong = Double.doubleToLongBits(aDouble);
			long bLong = Double.doubleToLongBits(bDouble);
			
			return aLong == bLong;
		}
		
		return a.equals(b);
	}
	
	
	/**
	* Two sets, or other collections can be equal but have the elements in different order of they type of collection
	* This method does not require order to match
	*/
	public static <T> boolean equalSets(Collection<T> a, Collection<T> b)
	{
		// Membership is checked both ways and counts are ignored, so [x, x, y] equals [x, y].
		if(a == null)
			return b == null;
			
		if(b == null)
			return a == null;
			
		for(T t : a)
			if(! contains(b, t))
				return false;
		
		for(T t : b)
			if(! contains(a, t))
				return false;
			
		return true;
	}
	
	/**
	* A trusting 'contains' of a collection
	*/
	public static <T> boolean contains(Collection<T> collection, T element)
	{
		for(T t : collection)
			if(equals(t, element))
				return true;
		
		return false;
	}

}
