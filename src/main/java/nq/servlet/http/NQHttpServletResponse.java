package nq.servlet.http;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response of a page, wrapped.
 */
public class NQHttpServletResponse extends HttpServletResponseWrapper {

	public NQHttpServletResponse(HttpServletResponse response) {
		super(response);
	}
}
