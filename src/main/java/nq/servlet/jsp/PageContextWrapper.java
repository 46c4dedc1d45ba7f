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

	protected final PageContext delegate;

	public PageContextWrapper(PageContext delegate) {
		this.delegate = delegate;
	}

	public void initialize(Servlet servlet, ServletRequest servletRequest, ServletResponse servletResponse, String string, boolean b1, int i, boolean b2) throws IOException, IllegalStateException, IllegalArgumentException {
		delegate.initialize(servlet, servletRequest, servletResponse, string, b1, i, b2);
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

	public void forward(String string) throws ServletException, IOException {
		delegate.forward(string);
	}

	public void include(String string, boolean b) throws ServletException, IOException {
		delegate.include(string, b);
	}

	public void include(String string) throws ServletException, IOException {
		delegate.include(string);
	}

	public void handlePageException(Throwable throwable) throws ServletException, IOException {
		delegate.handlePageException(throwable);
	}

	public void handlePageException(Exception exception) throws ServletException, IOException {
		delegate.handlePageException(exception);
	}

	public BodyContent pushBody() {
		return delegate.pushBody();
	}

	public ErrorData getErrorData() {
		return delegate.getErrorData();
	}

	public void setAttribute(String string, Object object, int i) {
		delegate.setAttribute(string, object, i);
	}

	public void setAttribute(String string, Object object) {
		delegate.setAttribute(string, object);
	}

	public Object getAttribute(String string, int i) {
		return delegate.getAttribute(string, i);
	}

	public Object getAttribute(String string) {
		return delegate.getAttribute(string);
	}

	public JspWriter pushBody(Writer writer) {
		return delegate.pushBody(writer);
	}

	public Object findAttribute(String string) {
		return delegate.findAttribute(string);
	}

	public void removeAttribute(String string, int i) {
		delegate.removeAttribute(string, i);
	}

	public void removeAttribute(String string) {
		delegate.removeAttribute(string);
	}

	public int getAttributesScope(String string) {
		return delegate.getAttributesScope(string);
	}

	public Enumeration<String> getAttributeNamesInScope(int i) {
		return delegate.getAttributeNamesInScope(i);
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
