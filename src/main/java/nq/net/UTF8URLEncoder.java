/*
 * Static wrappers over the JDK URLEncoder and URLDecoder that fix the charset to UTF-8, so callers
 * never pick an encoding.
 */
package nq.net;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL encoding in UTF-8.
 */
public class UTF8URLEncoder {

	private UTF8URLEncoder() {}

	public static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	public static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
