package nq.servlet.jsp;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Keeps the page context of the call this thread serves, so that page beans and remote methods
 * reach the request, the response, the session and the servlet context.
 */
public class PageContextFactory {

	private static final ThreadLocal<PageContext> current = new ThreadLocal<PageContext>();

	private static ServletContext servletContext;

	private PageContextFactory() {
	}

	/**
	 * Makes the page context of a JSP page the current one of this thread.
	 */
	public static void setPageContext(PageContext pageContext) {
		current.set(new JspPageContext(pageContext));
	}

	/**
	 * Makes a page context for a servlet call the current one of this thread, and keeps the
	 * servlet's context.
	 */
	public static void setServletPageContext(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
		servletContext = servlet.getServletContext();
		DummyPageContext pageContext = new DummyPageContext();
		pageContext.setRequest(request);
		pageContext.setResponse(response);
		pageContext.setSession(request.getSession());
		pageContext.setServletContext(servletContext);
		pageContext.setServletConfig(servlet.getServletConfig());
		current.set(pageContext);
	}

	/**
	 * Inside a DWR call, a page context of that call; else the current one of this thread.
	 */
	public static PageContext getPageContext() {
		if (DWRPageContext.isDWR()) {
			return new DWRPageContext(servletContext);
		}
		return current.get();
	}

	/**
	 * The servlet context kept by setServletPageContext.
	 */
	public static ServletContext getServletContext() {
		return servletContext;
	}
}
