package nq.servlet.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request of a page, wrapped.
 */
public class NQHttpServletRequest extends HttpServletRequestWrapper {

	public NQHttpServletRequest(HttpServletRequest request) {
		super(request);
	}
}
