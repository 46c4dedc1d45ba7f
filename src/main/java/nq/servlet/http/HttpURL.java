package nq.servlet.http;

import java.util.ArrayList;
import java.util.List;

import nq.net.UTF8URLEncoder;

/**
 * A URL made from a path and parameters, so that callers need not concatenate strings. The
 * names and values of the parameters are URL-encoded in UTF-8.
 */
public class HttpURL {

	private final String path;
	private final List<String> parameters = new ArrayList<String>();

	public HttpURL(String path) {
		this.path = path;
	}

	public HttpURL addParameter(String name, Object value) {
		parameters.add(UTF8URLEncoder.encode(name) + "=" + UTF8URLEncoder.encode(String.valueOf(value)));
		return this;
	}

	@Override
	public String toString() {
		if (parameters.isEmpty()) return path;
		return path + "?" + String.join("&", parameters);
	}
}
