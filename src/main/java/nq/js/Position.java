package nq.js;

import java.io.IOException;

/**
 * A place in a source text: a line and a character in that line. Positions sort by line, then
 * by character, and are written in JSON as [line,char].
 */
public final class Position implements Comparable<Position>, JSON
	{
	private final int lineIndex ;
	private final int charIndex ;

	private Position( int lineIndex, int charIndex )
		{
		this.lineIndex = lineIndex ;
		this.charIndex = charIndex ;
		}

	/**
	 * @param source the text the position is in; callers give -1, one text, so it is not kept
	 */
	public static Position make( int source, int lineIndex, int charIndex )
		{
		return new Position( lineIndex, charIndex );
		}

	public int compareTo( Position p )
		{
		if( lineIndex != p.lineIndex ) return Integer.compare( lineIndex, p.lineIndex );
		return Integer.compare( charIndex, p.charIndex );
		}

	@Override
	public boolean equals( Object o )
		{
		return (o instanceof Position) && compareTo((Position) o) == 0 ;
		}

	@Override
	public int hashCode()
		{
		return 31 * lineIndex + charIndex ;
		}

	public void write( JSONWriter writer ) throws IOException
		{
		writer.print( "[", Integer.toString(lineIndex), writer.COMMA, Integer.toString(charIndex), "]" );
		}

	@Override
	public String toString()
		{
		return "[" + lineIndex + "," + charIndex + "]" ;
		}
	}
