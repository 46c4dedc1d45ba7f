/*
 * Starts one embedded Tomcat for the whole class, on a free loopback port, serving
 * src/test/webapp, and drives it with HttpURLConnection requests. The tests split page output on
 * "|" into fields: the action's output, a bean name, a flag, the page's script file and the page's
 * URL. A JVM-wide CookieManager carries cookies between requests, so every test shares one
 * session, and what one request stores is seen by the next.
 */
package nq.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JSP pages of src/test/webapp with their page beans (nq.beans.pages), and a DWR call,
 * in an embedded Tomcat on 127.0.0.1.
 */
public class PageBeanTest {

	private static Tomcat tomcat;
	private static String base;
	private static String webapp;

	@BeforeClass
	public static void start() throws Exception {
		// getResource("/") is the test classes directory; its parent is the build output
		// directory, and that directory's parent is the project root that holds src/test/webapp.
		File target = new File(PageBeanTest.class.getResource("/").toURI()).getParentFile();
		webapp = new File(target.getParentFile(), "src/test/webapp").getCanonicalPath();
		// the javax.el-api jar the build compiles against would look for the Glassfish EL
		System.setProperty("javax.el.ExpressionFactory", "org.apache.el.ExpressionFactoryImpl");
		tomcat = new Tomcat();
		tomcat.setBaseDir(new File(target, "tomcat").getPath());
		// Port 0 lets the system pick a free port; after start, getLocalPort reads it back to
		// build base.
		tomcat.setPort(0);
		// Binds only to the loopback address, so no other host can reach the server.
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		Context ctx = tomcat.addWebapp("", webapp);
		// The filter rejects every jar name, so no classpath jar is scanned for TLDs, fragments or
		// annotations.
		ctx.getJarScanner().setJarScanFilter((type, name) -> false);
		tomcat.start();
		base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
		// Keeps the session cookie and the bean's cookie across requests; without it each request
		// would start a new session, and cookieMessageAndLocaleLastAcrossRequests would find
		// nothing stored.
		CookieHandler.setDefault(new CookieManager());
	}

	@AfterClass
	public static void stop() throws Exception {
		// Resets the JVM-wide handler so later test classes start without cookies.
		CookieHandler.setDefault(null);
		tomcat.stop();
		tomcat.destroy();
	}

	/** code, Location and body of a request; a body is sent when contentType is given */
	private static String[] http(String method, String path, String contentType, String body, String... header)
			throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		// Redirects are not followed, so a 302 and its Location can be checked.
		c.setInstanceFollowRedirects(false);
		// header is read as name, value pairs: ("X-T", "header") sets one request header.
		for (int i = 0; i < header.length; i += 2) c.setRequestProperty(header[i], header[i + 1]);
		if (contentType != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		int code = c.getResponseCode();
		// For codes of 400 or more getInputStream throws, so the body is read from the error
		// stream; the result holds the code as text, the Location header (null if absent) and the
		// body.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String[] { "" + code, c.getHeaderField("Location"), new String(in.readAllBytes(), "UTF-8") };
		}
	}

	private static String page(String path) throws Exception {
		String[] r = http("GET", path, null, null);
		// The body is the assertion message, so a failure shows the server's error page.
		assertEquals(r[2], "200", r[0]);
		return r[2].trim();
	}

	@Test
	public void actionsGetTheirParametersConverted() throws Exception {
		String js = new File(webapp, "index.js").getPath();
		String self = base + "/index.jsp";
		// m picks the action; i, n, l, b, s and u become int, Integer, long, boolean, String and
		// TimeUnit: "on" becomes true, "+" becomes a space, and "seconds" becomes SECONDS.
		assertEquals("7,8,9,true,a b,SECONDS|Index|true|" + js + "|" + self,
				page("/index.jsp?m=types&i=7&n=8&l=9&b=on&s=a+b&u=seconds"));
		// method=nothing and the ambiguous overloaded tri both run no action, so the first field
		// is empty.
		assertEquals("|Index|true|" + js + "|" + self, page("/index.jsp?method=nothing"));
		assertEquals("|Index|true|" + js + "|" + self, page("/index.jsp?m=tri&a=1&b=2"));
		// The caller principal always comes from Maker and is named "maker".
		assertEquals("maker", page("/index.jsp?m=who").split("\\|")[0]);
		// A POST without m runs the post action.
		assertEquals("post", http("POST", "/index.jsp", "application/x-www-form-urlencoded", "x=1")[2].split("\\|")[0]);
		// A form-encoded UTF-8 value, %C3%A0, arrives decoded as à.
		assertEquals("7,8,9,true,citt\u00e0,SECONDS", http("POST", "/index.jsp", "application/x-www-form-urlencoded",
				"m=types&i=7&n=8&l=9&b=on&s=citt%C3%A0&u=seconds")[2].split("\\|")[0]);

		// forgotten takes an int without @RequestParameter, so the request fails with 500 and the
		// error body names the missing annotation.
		String[] r = http("GET", "/index.jsp?m=forgotten", null, null);
		assertEquals("500", r[0]);
		assertTrue(r[2], r[2].contains("Forgotten @RequestParameter(name) on"));
	}

	@Test
	public void cookieMessageAndLocaleLastAcrossRequests() throws Exception {
		// v decodes to "a b;c", which has a space and a semicolon; show, in a later request, reads
		// back the cookie, the message and Locale.ITALY (it_IT) that set stored.
		page("/index.jsp?m=set&v=a+b%3Bc");
		assertEquals("a b;c,a b;c,it_IT", page("/index.jsp?m=show").split("\\|")[0]);
	}

	@Test
	public void redirectForwardAndUpload() throws Exception {
		String[] r = http("GET", "/index.jsp?m=go", null, null);
		assertEquals("302", r[0]);
		// In the redirect query the space became + and the & became %26.
		assertTrue(r[1], r[1].endsWith("plain.jsp?q=a+b%26c"));

		String[] other = page("/index.jsp?m=fwd").split("\\|");
		// After forwarding to /sub/other.jsp, the URL field is still the requested index.jsp.
		assertEquals(base + "/index.jsp", other[4]);
		// "/" reports base plus "/", and an escaped path keeps its %65 as it was sent.
		assertEquals(base + "/", page("/").split("\\|")[4]);
		assertEquals(base + "/sub/oth%65r.jsp", page("/sub/oth%65r.jsp").split("\\|")[4]);

		// A hand-built multipart body with boundary XX and one file field, f.
		String b = "--XX\r\nContent-Disposition: form-data; name=\"f\"; filename=\"f.txt\"\r\n\r\nfile text\r\n--XX--\r\n";
		assertEquals("file text", http("POST", "/index.jsp?m=up", "multipart/form-data; boundary=XX", b)[2].split("\\|")[0]);
	}

	@Test
	public void pagesWithAndWithoutBean() throws Exception {
		// other.jsp's bean fills out in init; plain.jsp has no bean, so its first two fields are
		// empty.
		assertEquals("other|OtherPageBean|false|" + new File(webapp, "sub/other.js") + "|" + base + "/sub/other.jsp",
				page("/sub/other.jsp"));
		assertEquals("||false|" + new File(webapp, "plain.js") + "|" + base + "/plain.jsp", page("/plain.jsp"));
	}

	@Test
	public void dwrCallReachesSessionAndRequest() throws Exception {
		page("/index.jsp?m=set&v=x");
		// A DWR plain call batch, one line per field, calling Index.remote.
		String call = "callCount=1\nnextReverseAjaxIndex=0\nc0-scriptName=Index\nc0-methodName=remote\nc0-id=0\n"
				+ "batchId=0\ninstanceId=0\npage=%2Findex.jsp\nscriptSessionId=\n";
		// The X-T header reaches getRequest() inside remote; the reply holds "it_IT,header", the
		// locale set earlier in the session.
		String[] r = http("POST", "/dwr/call/plaincall/Index.remote.dwr", "text/plain", call, "X-T", "header");
		assertEquals(r[2], "200", r[0]);
		assertTrue(r[2], r[2].contains("\"it_IT,header\""));
	}
}
