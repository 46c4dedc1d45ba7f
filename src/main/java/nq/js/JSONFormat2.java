package nq.js;

import java.text.FieldPosition;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides methods to format and parse JSON objects. A JSON object
 * is used to represent a generic data structure using a JSON text representation.
 *
 *
 * JSON definitions:
 *
 * <ul>
 * <li>JSON object: <code>{"name": "value", ...}</code></li>
 * <li>JSON array: <code>[item, ...]</code></li>
 * <li>JSON javaScript types: <code>"string", number, true, false, null</code></li>
 * <li>JSON javaScript other types or n dimension combination:
 * <code>[{}, [], ...]</code> , <code>{..., [], {} ...}</code>,
 * <code>[..., [], ...]</code>
 * </li>
 * </ul>
 */
public final class JSONFormat2 extends JSONFormat {
	//--------------------------------------------------------------------------
	// Internal state

	/** Maximum allowed size for single line objects. */
	private int LINE_LENGTH = 20;

	//__________________________________________________________________________
	// Extern API

	@Override
    public StringBuffer format(Object o, StringBuffer buffer, FieldPosition pos)
            throws IllegalArgumentException {
	
		// Top-level formatting starts with LINE_LENGTH (20) columns available.
		return format(o, buffer, LINE_LENGTH);
	}

	/**
	 * Converts a JSON data structure into a string buffer.
	 *
	 * @param o JSON data structure to be formatted as a text
	 * @param buffer Buffer where resulting text is appended to
	 * @param available Available space for rendering
	 * @return JSON text
	 */
	private StringBuffer format(Object o, StringBuffer buffer, int available) {
		if (o == null) {
			return print(buffer, "null");
		} else if (o instanceof Number) {
			return format((Number)o, buffer);
		} else if (o instanceof String) {
			return format((String)o, buffer);
                } else if (o instanceof Boolean) {
			return format((Boolean)o, buffer);
		} else if (o instanceof List) {
			return format((List)o, buffer, available);
		} else if (o.getClass().isArray()) {
			// Any array, primitive ones too, is taken as Object[]; its items are formatted like list items.
			return format(toArray(o), buffer, available);
		} else if (o instanceof Map) {
			return format((Map)o, buffer, available);
		} else if (o instanceof Date) {
			return format((Date)o, buffer);
		} else {
			// Types not matched above are written as their toString() text, quoted as a string.
			return format(o.toString(), buffer);
		}
	}

	/**
	 * Obtains a JSON text corresponding to the given list.
	 *
	 * <p>Items in the list are recursively converted according to the rules
	 * provided in <code>format(Object)</code> . The resulting JSON structure is
	 * returned.
	 *
	 * <p>If <code>layout</code> is set to <code>true</code> and there are more
	 * than three items, each item is written on its own line.
	 *
	 * @param list List to be formatted as a JSON array
	 * @param buffer Buffer where resulting text is appended to
	 * @param available Available space for rendering
	 * @return JSON text
	 */
	private StringBuffer format(List<Object> list, StringBuffer buffer, int available) {
		if (list == null) return print(buffer, "null");
		int i = 1;
		int N = list.size();
		// Lists never check the available width; they break into one item per line only with
		// layout on and at least four items.
		boolean multiline = (layout && LIST < N);
		print(buffer, "[");
		if (multiline) {
			println(buffer);
			indent();
		}
		for (Object element : list) {
			// Each nesting level takes one column from the available width.
			format(element, buffer, available - 1);
			// i runs 1..N, so every item but the last is followed by a comma.
			if (i != N) print(buffer, COMMA);
			if (multiline) println(buffer);
			i++;
		}
		if (multiline) {
			outdent();
		}
		return print(buffer, "]");	
	}
	
        /**
         * TODO Ojo. Hay código repetido con el método anterior.
         * @param array
         * @param buffer
         * @param available
         * @return 
         */
        private StringBuffer format(Object[] array, StringBuffer buffer, int available) {
            if (array == null) return print(buffer, "null");
            int i = 1;
            int N = array.length;
            boolean multiline = (layout && LIST < N);
            print(buffer, "[");
            if (multiline) {
                println(buffer);
                indent();
            }
            for (Object element : array) {
                format(element, buffer, available - 1);
                if (i != N) print(buffer, COMMA);
                if (multiline) println(buffer);
                i++;
            }
            if (multiline) {
                outdent();
            }
            return print(buffer, "]");	
        }

	/**
	 * Obtains a JSON text string corresponding to the given map.
	 *
	 * <p>Entries in the map are recursively converted according to the
	 * rules provided in <code>format(Object)</code>. The object is written on
	 * a single line if it fits into the available space, otherwise each entry
	 * is written on its own line.
	 *
	 * @param object Map to be formatted as a JavaScript object
	 * @param buffer Buffer where resulting text is appended to
	 * @param available Available space for rendering
	 * @return JSON text
	 * @throws NullPointerException
	 */
	private StringBuffer format(Map<?,?> object, StringBuffer buffer, int available) {

		// See whether single line
		StringBuffer bu = new StringBuffer();
		// The object is first rendered into a scratch buffer to measure it; that text is used only
		// if it fits, otherwise it is rendered again over several lines.
		print(bu, "{");
		Set<? extends Map.Entry<?,?>> entries = object.entrySet();
		int i = 1;
		int N = entries.size();
		for(Map.Entry<?,?> entry : entries) {
			String key = String.valueOf(entry.getKey());
			// Keys that are identifiers are written bare; other keys are written as quoted
			// strings. Keys of other types are written as their String.
			if (isIdentifier(key)) {
				print(bu, key);
			} else {
				format(key, bu, available - bu.length());
			}
			print(bu, COLON);
			Object value = entry.getValue();
			// The value gets whatever width the text so far on this line has not used.
			format(value, bu, available - bu.length());
			if (i != N) print(bu, COMMA);
			i++;
		}
		print(bu, "}");

		// See if this object representation fits into the available space
		if (bu.length() < available) {
			buffer.append(bu);
			return buffer;
		}

		// Format multiline
		print(buffer, "{");
		indent();
		println(buffer);
		// Width is reset for the new lines at two columns per indent level, e.g. 20 - 2 * 2 = 16
		// at level 2.
		available = LINE_LENGTH - 2 * indent;
		i = 1;
		for(Map.Entry<?,?> entry : entries) {
			String key = String.valueOf(entry.getKey());

			// Print key representation into buffer
			if (isIdentifier(key)) {
				print(buffer, key);
			} else {
				format(key, buffer, available);
			}
			print(buffer, COLON);
			Object value = entry.getValue();
			// The value gets the width that its key and the colon leave on the line.
			format(value, buffer, available - key.length() - 1);
			if (i != N) print(buffer, COMMA);
			println(buffer);
			i++;
		}
		outdent();
		return print(buffer, "}");
	}

	//--------------------------------------------------------------------------
	// Main method

	/**
	 * A simple test.
	 *
	 * @param args Command line arguments
	 */
	public static void main(String[] args) throws Exception {
		say("hi");
		JSONFormat j;

		try {
			say("format ----------------------------");
			j = new JSONFormat2();
			String s = "{\"name\":\"Alex\",\"list\":[true,\"Hola\"],\"q\":[true,\"Hola\"],\"w\":[true,\"Hola\"],\"e\":[true,\"Hola\"],\"r\":[true,\"Hola\"],\"t\":[true,\"Hola\"],\"y\":[true,\"Hola\"],\"u\":[true,\"Hola\"],\"i\":[true,\"Hola\"]}";
			// Round-trips a sample object through parse and format to show the multi-line layout.
			s = j.format(j.parse(s));
			say(s);

		} catch(ParseException pe) {
			say("ParseException at: " + pe.getErrorOffset());
			pe.printStackTrace();
		}

		say("bye");
	}
}
