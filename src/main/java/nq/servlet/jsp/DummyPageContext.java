/*
 * Builds a PageContext either through its setters or through initialize. It keeps page attributes
 * in a private map and sends request, session and application attributes straight to the request,
 * session and servlet context it holds. All scope methods share one switch on the four PageContext
 * scope constants. findAttribute, removeAttribute(name) and getAttributesScope build on
 * getAttribute by walking page, request, session, application in that order. release empties
 * everything so the same object can be filled again.
 */
package nq.servlet.jsp;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * A PageContext outside a JSP page, built empty and filled with its setters. Page attributes are
 * kept in its own map, the other scopes go to the request, the session and the servlet context.
 * It has no page, no writer and no expression language.
 */
public class DummyPageContext extends PageContext {

	/**
	 * Set only by initialize and returned by getPage, so it stays null when the context is filled
	 * through the setters alone.
	 */
	private Servlet servlet;
	private ServletRequest request;
	private ServletResponse response;
	private HttpSession session;
	private ServletContext servletContext;
	private ServletConfig servletConfig;
	/**
	 * Page-scope storage owned by this object alone; setAttribute never puts a null value here,
	 * because a null value removes the name instead.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public DummyPageContext() {
	}

	public void setRequest(ServletRequest request) {
		this.request = request;
	}

	public void setResponse(ServletResponse response) {
		this.response = response;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void setServletConfig(ServletConfig servletConfig) {
		this.servletConfig = servletConfig;
	}

	/**
	 * Takes the config and the servlet context from the servlet, so the servlet and its config
	 * must be non-null. errorPageURL, bufferSize and autoFlush are ignored. With needsSession the
	 * request must be an HttpServletRequest, and getSession() creates a session if there is none.
	 * Without needsSession the session field keeps its old value.
	 */
	@Override
	public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
			boolean needsSession, int bufferSize, boolean autoFlush) {
		this.servlet = servlet;
		setRequest(request);
		setResponse(response);
		setServletConfig(servlet.getServletConfig());
		setServletContext(servlet.getServletConfig().getServletContext());
		if (needsSession) setSession(((HttpServletRequest) request).getSession());
	}

	/**
	 * Drops each held reference and empties the page map; after this, request and application
	 * scopes throw NullPointerException until the setters or initialize run again.
	 */
	@Override
	public void release() {
		servlet = null;
		request = null;
		response = null;
		session = null;
		servletContext = null;
		servletConfig = null;
		attributes.clear();
	}

	@Override
	public HttpSession getSession() {
		return session;
	}

	@Override
	public Object getPage() {
		return servlet;
	}

	@Override
	public ServletRequest getRequest() {
		return request;
	}

	@Override
	public ServletResponse getResponse() {
		return response;
	}

	/**
	 * This context carries no page error, so the result is null in every state.
	 */
	@Override
	public Exception getException() {
		return null;
	}

	@Override
	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	@Override
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Needs request and response to be set; the dispatcher comes from the request, so a relative
	 * path resolves against that request.
	 */
	@Override
	public void forward(String relativeUrlPath) throws ServletException, IOException {
		request.getRequestDispatcher(relativeUrlPath).forward(request, response);
	}

	@Override
	public void include(String relativeUrlPath) throws ServletException, IOException {
		request.getRequestDispatcher(relativeUrlPath).include(request, response);
	}

	/**
	 * With flush true, the response buffer is flushed before the include, which commits the
	 * response, so a later forward throws IllegalStateException.
	 */
	@Override
	public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException {
		if (flush) response.flushBuffer();
		include(relativeUrlPath);
	}

	/**
	 * Each page exception becomes a ServletException with the original as its cause, and nothing
	 * is written to the response here.
	 */
	@Override
	public void handlePageException(Exception e) throws ServletException {
		throw new ServletException(e);
	}

	@Override
	public void handlePageException(Throwable t) throws ServletException {
		throw new ServletException(t);
	}

	@Override
	public void setAttribute(String name, Object value) {
		setAttribute(name, value, PAGE_SCOPE);
	}

	/**
	 * A null value removes the name from the given scope instead of storing it; any scope other
	 * than 1 to 4 throws IllegalArgumentException.
	 */
	@Override
	public void setAttribute(String name, Object value, int scope) {
		if (value == null) {
			removeAttribute(name, scope);
			return;
		}
		switch (scope) {
		case PAGE_SCOPE: attributes.put(name, value); break;
		case REQUEST_SCOPE: request.setAttribute(name, value); break;
		case SESSION_SCOPE: session.setAttribute(name, value); break;
		case APPLICATION_SCOPE: servletContext.setAttribute(name, value); break;
		default: throw new IllegalArgumentException("Unknown scope " + scope);
		}
	}

	@Override
	public Object getAttribute(String name) {
		return getAttribute(name, PAGE_SCOPE);
	}

	/**
	 * Session scope reads null when no session is held, so lookups that walk every scope still
	 * pass a context without a session; the other branches need their object set.
	 */
	@Override
	public Object getAttribute(String name, int scope) {
		switch (scope) {
		case PAGE_SCOPE: return attributes.get(name);
		case REQUEST_SCOPE: return request.getAttribute(name);
		case SESSION_SCOPE: return session == null ? null : session.getAttribute(name);
		case APPLICATION_SCOPE: return servletContext.getAttribute(name);
		default: throw new IllegalArgumentException("Unknown scope " + scope);
		}
	}

	/**
	 * Reads the name twice, once to find its scope and once to fetch it; for a name held in both
	 * page and request, the page value wins.
	 */
	@Override
	public Object findAttribute(String name) {
		int scope = getAttributesScope(name);
		return scope == 0 ? null : getAttribute(name, scope);
	}

	/**
	 * Each pass removes the name from the first scope still holding it. For example, a name in
	 * page and session gives scope 1, then 3, then 0, and the loop ends.
	 */
	@Override
	public void removeAttribute(String name) {
		int scope;
		while ((scope = getAttributesScope(name)) != 0) {
			removeAttribute(name, scope);
		}
	}

	@Override
	public void removeAttribute(String name, int scope) {
		switch (scope) {
		case PAGE_SCOPE: attributes.remove(name); break;
		case REQUEST_SCOPE: request.removeAttribute(name); break;
		case SESSION_SCOPE: session.removeAttribute(name); break;
		case APPLICATION_SCOPE: servletContext.removeAttribute(name); break;
		default: throw new IllegalArgumentException("Unknown scope " + scope);
		}
	}

	/**
	 * The first scope, from page to application, that holds the name, or 0.
	 */
	@Override
	public int getAttributesScope(String name) {
		// Walks PAGE_SCOPE 1 through APPLICATION_SCOPE 4 in order, so a name held only in the
		// servlet context needs three null reads before 4 comes back; 0 works as "not found"
		// because no scope constant is 0.
		for (int scope = PAGE_SCOPE; scope <= APPLICATION_SCOPE; scope++) {
			if (getAttribute(name, scope) != null) return scope;
		}
		return 0;
	}

	/**
	 * Page names come from an enumeration over the map's live key set, so changing page attributes
	 * while it is read can throw ConcurrentModificationException.
	 */
	@Override
	public Enumeration<String> getAttributeNamesInScope(int scope) {
		switch (scope) {
		case PAGE_SCOPE: return Collections.enumeration(attributes.keySet());
		case REQUEST_SCOPE: return request.getAttributeNames();
		case SESSION_SCOPE: return session.getAttributeNames();
		case APPLICATION_SCOPE: return servletContext.getAttributeNames();
		default: throw new IllegalArgumentException("Unknown scope " + scope);
		}
	}

	/**
	 * Throws instead of returning null, so a caller that expects a page writer fails at once.
	 */
	@Override
	public JspWriter getOut() {
		throw new UnsupportedOperationException("No writer outside a JSP page");
	}

	/**
	 * Each of the three expression-language entry points throws the same way.
	 */
	@Override
	public ExpressionEvaluator getExpressionEvaluator() {
		throw new UnsupportedOperationException("No expression language outside a JSP page");
	}

	@Override
	public VariableResolver getVariableResolver() {
		throw new UnsupportedOperationException("No expression language outside a JSP page");
	}

	@Override
	public ELContext getELContext() {
		throw new UnsupportedOperationException("No expression language outside a JSP page");
	}
}
