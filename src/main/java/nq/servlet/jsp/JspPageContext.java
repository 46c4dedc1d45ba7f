package nq.servlet.jsp;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class JspPageContext extends HTTPPageContext  {


	private ServletContext servletContext;
	public JspPageContext(PageContext pageContext) {
		super(pageContext);
		servletContext = pageContext.getServletContext();
	}
	
	/**
	 * Falls back to the servlet context captured at construction
	 * when the delegate has no servlet config.
	 */
	@Override
	public ServletContext getServletContext() {
		if(delegate.getServletConfig()==null){
			return servletContext;
		}
		return super.getServletContext();
	}

}
