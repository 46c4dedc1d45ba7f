package nq.js;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes JSON text to a Writer. It shares the layout, the separators COMMA and COLON, the
 * identifier test and the lazy indentation of JSONFormat, so JSON objects can write themselves
 * piece by piece and their values as JSONFormat formats them.
 */
public class JSONWriter extends JSONFormat
	{
	private Writer writer ;

	public JSONWriter( Writer writer )
		{
		this.writer = writer ;
		}

	public void setAttributes( Map<String,Object> attributes )
		{
		for( Map.Entry<String,Object> entry : attributes.entrySet() )
			setAttribute( entry.getKey(), entry.getValue() );
		}

	/**
	 * Writes the texts, indented when they start a line.
	 */
	public void print( String... ss ) throws IOException
		{
		writer.write( print(new StringBuffer(),ss).toString() );
		}

	public void println() throws IOException
		{
		StringBuffer buffer = new StringBuffer();
		println(buffer);
		writer.write( buffer.toString() );
		}

	/**
	 * Writes the value as JSONFormat formats it.
	 */
	public void write( Object o ) throws IOException
		{
		writer.write( format(o,new StringBuffer(),null).toString() );
		}
	}
