/*
 * Page bean of /index.jsp: its public methods are the actions a request picks with m or method,
 * and each writes its result to the request attribute "out" for the page to show. Parameters
 * arrive through @RequestParameter names. set stores a cookie, a message and a locale that show
 * reads back in a later request, and remote is also exported to DWR under the script name Index.
 */
package nq.beans.pages;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nq.beans.AbstractPageBean;
import nq.beans.RequestParameter;
import nq.servlet.http.HttpURL;

import org.directwebremoting.annotations.RemoteMethod;
import org.directwebremoting.annotations.RemoteProxy;

/** Bean of /index.jsp; its actions write what they got to the request attribute "out". */
@RemoteProxy(name = "Index")
public class IndexPageBean extends AbstractPageBean {

	private void out(Object o) {
		setRequestAttribute("out", o);
	}

	public void types(@RequestParameter("i") int i, @RequestParameter("n") Integer n, @RequestParameter("l") long l,
			@RequestParameter("b") boolean b, @RequestParameter("s") String s, @RequestParameter("u") TimeUnit u) {
		out(i + "," + n + "," + l + "," + b + "," + s + "," + u);
	}

	public void forgotten(int i) {
	}

	/** three overloads make the name ambiguous: none of them runs */
	public void tri() {
		out("tri");
	}

	public void tri(@RequestParameter("a") String a) {
		out("tri");
	}

	public void tri(@RequestParameter("a") String a, @RequestParameter("b") String b) {
		out("tri");
	}

	public void post() {
		out("post");
	}

	public void set(@RequestParameter("v") String v) {
		setCookie("c", v);
		setMessage(v);
		setLocale(Locale.ITALY);
	}

	public void show() {
		out(getCookie("c") + "," + getMessage() + "," + getLocale());
	}

	public void go() {
		// HttpURL builds the query, so "a b&c" shows up as q=a+b%26c in the Location header.
		redirect(new HttpURL("plain.jsp").addParameter("q", "a b&c"));
	}

	public void fwd() throws Exception {
		forward("/sub/other.jsp");
	}

	public void up() throws Exception {
		// getParameterFile gives the content of the multipart field f; try-with-resources closes
		// the stream.
		try (InputStream in = getParameterFile("f")) {
			out(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	public void who() {
		out(getCallerPrincipal().getName());
	}

	@RemoteMethod
	public String remote() {
		// Combines the session locale stored by set with a header of the DWR request itself.
		return getLocale() + "," + getRequest().getHeader("X-T");
	}
}
