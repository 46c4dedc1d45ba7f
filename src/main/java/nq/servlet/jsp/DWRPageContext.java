/*
 * Builds a page context for code running inside a DWR remote call, taking request, response and
 * session from DWR's per-call WebContext. The constructor takes the servlet context and config
 * from DWR's ServerContext when one is found for the given context. Otherwise the overridden
 * getters look them up on first use and store them through the setters.
 */
package nq.servlet.jsp;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.servlet.DwrServlet;

class DWRPageContext extends DummyPageContext {
	DWRPageContext(ServletContext servletContext){
		WebContext webContext=WebContextFactory.get();
		setRequest(webContext.getHttpServletRequest());
		setResponse(webContext.getHttpServletResponse());
		setSession(webContext.getSession());
		if(servletContext!=null){
			ServerContext serverContext=ServerContextFactory.get(servletContext);
			if(serverContext!=null){
				servletContext=serverContext.getServletContext();
				setServletContext(servletContext);
				ServletConfig servletConfig=serverContext.getServletConfig();
				setServletConfig(servletConfig);
			}
		}
	}
	
	
	/**
	 * Detects a DWR call by scanning the current thread's stack for a frame whose class name
	 * equals DwrServlet exactly, so a frame from a subclass does not match.
	 */
	static boolean isDWR(){
    	Exception e=new Exception();
  	  	e.fillInStackTrace();
  	  	StackTraceElement[]stack=e.getStackTrace();
  	  	for(int i=0;i<stack.length;i++){
  	  		StackTraceElement element=stack[i];
  	  		String name=element.getClassName();
  	  		String dwrName=DwrServlet.class.getName();
  	  		if(name.equals(dwrName))
  	  			return true;
  	  	}
  	  	return false;
    }
   
	@Override
	public ServletConfig getServletConfig() {
		// Stored after the first lookup; the context comes from getServletContext, so its fallback
		// to PageContextFactory applies here too.
		ServletConfig config=super.getServletConfig();
		if(config==null){
			ServletContext context=getServletContext();
			ServerContext serverContext = ServerContextFactory.get(context);
			config=serverContext.getServletConfig();
			setServletConfig(config);
		}
		return config;
	}
	
	@Override
	public ServletContext getServletContext() {
		ServletContext context=super.getServletContext();
		if(context==null){
			context=PageContextFactory.getServletContext();
			setServletContext(context);
		}
		return context;
	}
	


}
