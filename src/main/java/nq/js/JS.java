package nq.js;

/**
 * This class contains some utility methods for JavaScript code.
 */
public class JS {
	//--------------------------------------------------------------------------
	// Extern API

	/**
	 * Escapes some characters in a JavaScript string literal, as defined in
	 * the ECMA-262 JavaScript specification. This method is good enough to
	 * put some string value inside a JavaScript string literal, but wrong to
	 * put any non-string value.
	 *
	 * @param s Original string
	 * @return Escaped string (without surrounding quotes, that is, pure data)
	 */
	public static String escape(String s) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\'' : {
					buffer.append("\\'");
					break;
				}
				case '"' : {
					buffer.append("\\\"");
					break;
				}
				case '\\' : {
					buffer.append("\\\\");
					break;
				}
				case '\r': {
					break;
				}
				case '\n': {
					buffer.append("\\n");
					break;
				}
				default : {
					buffer.append(c);
					break;
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Unescapes a JavaScript string <em>literal</em> as defined in the ECMA-262
	 * JavaScript specification and returns the result.
	 *
	 * @param s Original string literal, with surrounding quotes
	 * @return Unescaped string (without surrounding quotes, that is, pure data)
	 */
	public static String unescape(String s) {

		// remove surrounding quotes, assume proper JavaScript string literal
		s = s.substring(1, s.length() - 1);

		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i++);
			switch (c) {
				case '\\' : {
					if (i < s.length()) {
						char d = s.charAt(i);
						switch (d) {
							case 'b' : {
								buffer.append('\b');
								i++;
								break;
							}
							case 'f' : {
								buffer.append('\f');
								i++;
								break;
							}
							case 'n' : {
								buffer.append('\n');
								i++;
								break;
							}
							case 'r' : {
								buffer.append('\r');
								i++;
								break;
							}
							case 't' : {
								buffer.append('\t');
								i++;
								break;
							}
							case 'v' : {
								buffer.append('\u000B');
								i++;
								break;
							}
							case '0' : {
								// Make sure this is not a decimal literal
								if (i + 1 < s.length()) {
									char e = s.charAt(i + 1);
									if ('0' <= e && e <= '9') {
										buffer.append(c);
										break;
									} else {
										buffer.append('\0');
										i++;
									}
								} else {
									buffer.append('\0');
									i++;
								}
								break;
							}
							case '\'' : {
								buffer.append('\'');
								i++;
								break;
							}
							case '"' : {
								buffer.append('"');
								i++;
								break;
							}
							case '\\' : {
								buffer.append('\\');
								i++;
								break;
							}
							case 'x' : {
								String hs = s.substring(i + 1, i + 3);
								buffer.append((char)Integer.parseInt(hs, 16));
								i = i + 3;
								break;
							}
							case 'u' : {
								String hs = s.substring(i + 1, i + 5);
								buffer.append((char)Integer.parseInt(hs, 16));
								i = i + 5;
								break;
							}
							default : {
								// a backslash before any other character is dropped
								buffer.append(d);
								i++;
								break;
							}
						}
					} else {
						buffer.append(c);
					}
					break;
				}
				default : {
					buffer.append(c);
					break;
				}
			}
		}
		return buffer.toString();
	}
}
