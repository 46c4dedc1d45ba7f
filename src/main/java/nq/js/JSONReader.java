package nq.js;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * This is similar to {@link JSONFormat#parse(String)} returning an iterator but instead of
 * retrieve a complete array it retrieve the first json found on it, so only
 * process the input until the actually element found.
 */

public class JSONReader implements Iterator<Map<String,Object>>{

	private static Logger logger = Logger.getLogger(JSONReader.class);

	/** The reader source. To read the file, network or another source */
	private BufferedReader reader;

	/** Next parsed object, if already read ahead */
	private Map<String,Object> next;

	/** The end of file char marker */
	private static final int EOF = -1;

	private static final char START_ARRAY = '[';
	private static final char END_ARRAY = ']';
	private static final char START_OBJECT = '{';
	private static final char END_OBJECT = '}';
	private static final char STRING_DELIMITER = '"';
	private static final char ESCAPE_CHAR = '\\';

	/** Format specialist to parse the json array content */
	private JSONFormat jsonFormat;


	public JSONReader(Reader reader) throws ParseException, IOException{
		this.reader = new BufferedReader(reader);
		jsonFormat = new JSONFormat();
		// Everything up to the first '[' is consumed here, so the input must hold an array; its
		// elements are read one by one later.
		skip(JSONReader.START_ARRAY);
	}

	public <T> void addConstructor(String id, JSONFormat.Constructor<T> constructor) {
		jsonFormat.add(id, constructor);
	}

	@Override
	public boolean hasNext() {
		// The parsed object is held in next, so calling hasNext again reads no more input.
		if(null != this.next) return true;
		String peekObject = null;
		try {
			peekObject = peekObject();
			if(null == peekObject) return false;
			Object parsedObject = this.jsonFormat.parse(peekObject);
			// An element that does not parse to a map ends the iteration.
			if(null == parsedObject || !(parsedObject instanceof Map)){
				return false;
			}
			this.next = (Map<String,Object>) parsedObject;
		} catch (IOException e) {
			logger.error("A non expected problem with reader source, maybe network problem", e);
			throw new UncheckedIOException(e);
		} catch (ParseException e) {
			logger.error("The source file was not properly formatted.");
			throw new RuntimeException(e);
		}

		return true;
	}

	@Override
	public Map<String, Object> next() {
		if(this.hasNext()){
			Map<String, Object> o = next;
			next = null;
			return o;
		}
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	private String peekObject() throws ParseException, IOException {
		// Anything before the next '{', such as commas, is skipped; null means no more objects.
		char c = skip(START_OBJECT);
		if(c != START_OBJECT) return null;
		c = (char) this.reader.read();
		int objectLevels = 0;
		int arrayLevels = 0;
		StringBuilder builder = new StringBuilder();
		builder.append(START_OBJECT);
		while(c != (char) EOF && !(c == END_ARRAY && arrayLevels == 0)){
			builder.append(c);
			// objectLevels counts only nested braces, so depth 0 here is the brace that closes the
			// object.
			if(c == END_OBJECT && objectLevels == 0){
				return builder.toString();
			}

			// Prepare for next iteration
			switch (c) {
				case START_OBJECT: {
					objectLevels++;
					break;
				}
				case END_OBJECT: {
					objectLevels--;
					break;
				}
				// String contents are copied unchanged so brackets inside them are not counted; a
				// quote after a backslash does not end the string, unless that backslash is itself
				// escaped.
				case STRING_DELIMITER: {
					char previousChar = c;
					c = (char) this.reader.read();
					builder.append(c);
					while(c != (char) EOF &&
							!(c == STRING_DELIMITER && previousChar != ESCAPE_CHAR)){
						previousChar = previousChar == ESCAPE_CHAR ? 0 : c;
						c = (char) this.reader.read();
						builder.append(c);
					}
					break;
				}
				case START_ARRAY: {
					arrayLevels++;
					break;
				}
				case END_ARRAY: {
					arrayLevels--;
					break;
				}
				default: {
					break;
				}
			}
			c = (char) this.reader.read();
		}
    	// End of input, or a ']' with no matching '[' inside the object, gives a ParseException
    	// whose offset is the length read.
    	throw new ParseException(builder.toString(), builder.length());
	}

	private char skip(char c) throws ParseException, IOException {
		int i = this.reader.read();
		while(i != EOF && (char)i != c){
			i = this.reader.read();
		}
		return (char) i;
	}
}
