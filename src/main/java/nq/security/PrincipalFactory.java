package nq.security;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import nq.servlet.jsp.PageContextFactory;

/**
 * Gives the principal of the caller. By default it is the user principal of the current
 * request. A class named by the principal-maker context parameter can extend this one and
 * install itself with setFactory when it is loaded.
 */
public class PrincipalFactory {

	private static PrincipalFactory factory = new PrincipalFactory();

	protected PrincipalFactory() {
	}

	protected static void setFactory(PrincipalFactory f) {
		factory = f;
	}

	public static Principal getCallerPrincipal() {
		return factory.makeCallerPrincipal();
	}

	protected Principal makeCallerPrincipal() {
		HttpServletRequest request = (HttpServletRequest) PageContextFactory.getPageContext().getRequest();
		return request.getUserPrincipal();
	}
}
