package nq.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: an http server on 127.0.0.1 (free port) that serves one body at every path,
 * only to user "u" with password "p" (basic auth). Sets the handler option the mains need.
 */
public class AuthServer implements AutoCloseable
{
	private final HttpServer server;
	public final String url;
	
	public AuthServer(String body)
	throws IOException
	{
		System.setProperty("java.protocol.handler.pkgs", "nq.net.protocol");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, bytes.length);
			x.getResponseBody().write(bytes);
			x.close();
		}).setAuthenticator(new BasicAuthenticator("nq") {
			public boolean checkCredentials(String user, String password)
			{
				return user.equals("u") && password.equals("p");
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.xml";
	}
	
	public void close()
	{
		server.stop(0);
		System.clearProperty("user");
		System.clearProperty("password");
	}
}
