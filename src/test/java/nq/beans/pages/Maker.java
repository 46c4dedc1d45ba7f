package nq.beans.pages;

import java.security.Principal;

import nq.security.PrincipalFactory;

/** The principal-maker of the test web application: every caller is "maker". */
public class Maker extends PrincipalFactory {
	static {
		setFactory(new Maker());
	}

	@Override
	protected Principal makeCallerPrincipal() {
		return () -> "maker";
	}
}
