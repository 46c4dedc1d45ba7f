/*
 * Wraps a PageContext so callers get the request and response as NQ HTTP wrappers, each created on
 * first access and then reused. Before a forward, it stores the absolute URL of the servlet first
 * addressed in a request attribute. Pages reached by forwarding can then still read that URL
 * through getOriginalCompleteServletPath.
 */
package nq.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import nq.servlet.http.NQHttpServletRequest;
import nq.servlet.http.NQHttpServletResponse;

public class HTTPPageContext extends PageContextWrapper {

	HTTPPageContext(PageContext pc){
		super(pc);
	}	
	
	private NQHttpServletResponse response=null;
	private NQHttpServletRequest request=null;
	
	@Override
	public ServletResponse getResponse() {
		if(response==null){
			HttpServletResponse wrapped=(HttpServletResponse)delegate.getResponse();
			response=new NQHttpServletResponse(wrapped);
		}
		return response;
	}
	
	@Override
	public ServletRequest getRequest() {
		if(request==null){
			ServletRequest sReq=delegate.getRequest();
			// A request that is already wrapped is reused rather than wrapped again; any other
			// request must be an HttpServletRequest or the cast fails.
			if(!(sReq instanceof NQHttpServletRequest)){
				sReq=new NQHttpServletRequest((HttpServletRequest)sReq);
			}
			request=(NQHttpServletRequest)sReq;
		}
		return request;
	}
	
	@Override
	public void forward(String relativeURLPath)
			throws ServletException, IOException {
		ServletRequest request=getRequest();
		String completeServletPath=(String)request.getAttribute("netquest.servlet.http.NQHttpServletRequest.originalCompleteServletPath");
		// Set only when absent, so a chain of forwards keeps the URL of the first servlet.
		if(completeServletPath==null){
			completeServletPath=getCompleteServletPath();
			request.setAttribute("netquest.servlet.http.NQHttpServletRequest.originalCompleteServletPath",completeServletPath);
		}
		delegate.forward(relativeURLPath);
	}
	private String getCompleteServletPath(){
		HttpServletRequest request=(HttpServletRequest)getRequest();
		StringBuffer completeServletPath=request.getRequestURL();
		String servletPathWithoutProtocolAndHost=request.getServletPath();
		int servletPathIndex=completeServletPath.length()-request.getRequestURI().length()+request.getContextPath().length();
		int end=request.getPathInfo()==null?completeServletPath.length():servletPathIndex+servletPathWithoutProtocolAndHost.length();
		completeServletPath.replace(end,completeServletPath.length(),"");
		return completeServletPath.toString();
	}
	public String getOriginalCompleteServletPath(){
		String sp=null;
		ServletRequest request=getRequest();
		sp=(String)request.getAttribute("netquest.servlet.http.NQHttpServletRequest.originalCompleteServletPath");
		if(sp==null){
			sp=getCompleteServletPath();
			request.setAttribute(
					"netquest.servlet.http.NQHttpServletRequest.originalCompleteServletPath",
					sp);
		}		
		return sp;
	}
}
