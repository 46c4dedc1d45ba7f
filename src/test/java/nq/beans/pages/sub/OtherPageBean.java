/*
 * Page bean of /sub/other.jsp that sets "out" to "other" in init and has no actions.
 */
package nq.beans.pages.sub;

import nq.beans.AbstractPageBean;

/** Bean of /sub/other.jsp. */
public class OtherPageBean extends AbstractPageBean {
	@Override
	protected void init() {
		setRequestAttribute("out", "other");
	}
}
