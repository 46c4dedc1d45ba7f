/*
 * Supplies a PageContext to callers through a single getter.
 */
package nq.servlet.jsp;

import javax.servlet.jsp.PageContext;

public interface PageContextMaker {
	public abstract PageContext getPageContext();
}
