package nq.html;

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
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
