package nq.html;

import nq.xml.XMLString;

/**
 * Text for HTML.
 */
public class HTML {

	private HTML() {}

	/**
	 * Escapes &amp; &lt; &gt; " and ' as entities, so the text is safe in content and in
	 * attribute values between either kind of quotes.
	 */
	public static String escape(String s) {
		return XMLString.escape(s).replace("\"", "&quot;").replace("'", "&#39;");
	}
}
