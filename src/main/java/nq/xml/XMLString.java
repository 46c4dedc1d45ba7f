package nq.xml;

/**
 * Text for XML.
 */
public class XMLString {

	private XMLString() {}

	/**
	 * Gives text as a SAX ContentHandler takes it: characters that XML 1.0 does not allow become
	 * U+FFFD. &amp;, &lt; and &gt; stay as they are, since the handler (a serializer) escapes them
	 * itself.
	 */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		s.codePoints().forEach(c -> sb.appendCodePoint(c == 0x9 || c == 0xA || c == 0xD
				|| (0x20 <= c && c <= 0xD7FF) || (0xE000 <= c && c <= 0xFFFD) || 0x10000 <= c ? c : 0xFFFD));
		return sb.toString();
	}
}
