package nq.xml;

/**
 * Text for XML.
 */
public class XMLString {

	private XMLString() {}

	/**
	 * Escapes the markup characters &amp;, &lt; and &gt; as entities.
	 */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
