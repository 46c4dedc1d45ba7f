package nq.xml;

/**
 * Text for XML.
 */
public class XMLString {

	private XMLString() {}

	/**
	 * Gives text as a SAX ContentHandler takes it: &amp;, &lt; and &gt; stay as they are, since the
	 * handler (a serializer) escapes them itself.
	 */
	public static String escape(String s) {
		return s;
	}
}
