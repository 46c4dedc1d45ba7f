package nq.js;

import java.io.IOException;

/**
 * Converts any object to JSON text format.
 */
public interface JSON {

	/**
	 * Writes this object into the given JSONWriter.
	 *
	 * @throws IOException IOException
	 */
	public void write(JSONWriter json) throws IOException;
}
