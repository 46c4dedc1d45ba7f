/*
 * Holds no state of its own beyond the delegate, so attribute storage, the body stack, lifecycle
 * and expression language all belong to the wrapped context. A subclass overrides only the calls
 * it wants to change. Each overload forwards separately, so overriding one variant leaves its
 * siblings going straight to the delegate.
 */
package nq.servlet.jsp;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.ErrorData;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * A PageContext that forwards every method to the page context given to the constructor.
 */
public class PageContextWrapper extends PageContext {

	/**
	 * Final, so a wrapper stays bound to one context; protected, so subclasses can call it
	 * directly when they override a method.
	 */
	protected final PageContext delegate;

	/**
	 * The delegate is not checked; a null one makes every later call throw NullPointerException.
	 */
	public PageContextWrapper(PageContext delegate) {
		this.delegate = delegate;
	}

	/**
	 * Lifecycle calls pass through, so initializing or releasing the wrapper changes the delegate
	 * that other holders of it also see.
	 */
	public void initialize(Servlet servlet, ServletRequest servletRequest, ServletResponse servletResponse, String errorPageURL, boolean needsSession, int bufferSize, boolean autoFlush) throws IOException, IllegalStateException, IllegalArgumentException {
		delegate.initialize(servlet, servletRequest, servletResponse, errorPageURL, needsSession, bufferSize, autoFlush);
	}

	public Exception getException() {
		return delegate.getException();
	}

	public void release() {
		delegate.release();
	}

	public HttpSession getSession() {
		return delegate.getSession();
	}

	public Object getPage() {
		return delegate.getPage();
	}

	public ServletRequest getRequest() {
		return delegate.getRequest();
	}

	public ServletResponse getResponse() {
		return delegate.getResponse();
	}

	public ServletConfig getServletConfig() {
		return delegate.getServletConfig();
	}

	public ServletContext getServletContext() {
		return delegate.getServletContext();
	}

	public void forward(String relativeUrlPath) throws ServletException, IOException {
		delegate.forward(relativeUrlPath);
	}

	public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException {
		delegate.include(relativeUrlPath, flush);
	}

	public void include(String relativeUrlPath) throws ServletException, IOException {
		delegate.include(relativeUrlPath);
	}

	/**
	 * Page exceptions are handled by the delegate, so whether one is rethrown or sent to an error
	 * page is up to the delegate.
	 */
	public void handlePageException(Throwable throwable) throws ServletException, IOException {
		delegate.handlePageException(throwable);
	}

	public void handlePageException(Exception exception) throws ServletException, IOException {
		delegate.handlePageException(exception);
	}

	/**
	 * Body pushes and pops go to the delegate's own stack, so pairs must be balanced there, and
	 * getOut then returns the delegate's current writer.
	 */
	public BodyContent pushBody() {
		return delegate.pushBody();
	}

	public ErrorData getErrorData() {
		return delegate.getErrorData();
	}

	public void setAttribute(String name, Object value, int scope) {
		delegate.setAttribute(name, value, scope);
	}

	/**
	 * Forwards the two-argument form as is rather than through the scoped overload, so a subclass
	 * that overrides only the scoped setAttribute does not see page-scope sets.
	 */
	public void setAttribute(String name, Object value) {
		delegate.setAttribute(name, value);
	}

	public Object getAttribute(String name, int scope) {
		return delegate.getAttribute(name, scope);
	}

	/**
	 * Like setAttribute, this unscoped read bypasses the scoped overload, so overriding only
	 * getAttribute(name, scope) does not change it.
	 */
	public Object getAttribute(String name) {
		return delegate.getAttribute(name);
	}

	public JspWriter pushBody(Writer writer) {
		return delegate.pushBody(writer);
	}

	/**
	 * The search runs inside the delegate with its own getAttribute, not this wrapper's, so
	 * overridden reads here do not affect what findAttribute returns.
	 */
	public Object findAttribute(String name) {
		return delegate.findAttribute(name);
	}

	public void removeAttribute(String name, int scope) {
		delegate.removeAttribute(name, scope);
	}

	public void removeAttribute(String name) {
		delegate.removeAttribute(name);
	}

	/**
	 * Also answered entirely by the delegate, so removeAttribute(name) and scope lookups stay
	 * consistent with the delegate's storage.
	 */
	public int getAttributesScope(String name) {
		return delegate.getAttributesScope(name);
	}

	public Enumeration<String> getAttributeNamesInScope(int scope) {
		return delegate.getAttributeNamesInScope(scope);
	}

	public JspWriter getOut() {
		return delegate.getOut();
	}

	public ExpressionEvaluator getExpressionEvaluator() {
		return delegate.getExpressionEvaluator();
	}

	public VariableResolver getVariableResolver() {
		return delegate.getVariableResolver();
	}

	public ELContext getELContext() {
		return delegate.getELContext();
	}

	public JspWriter popBody() {
		return delegate.popBody();
	}
}
