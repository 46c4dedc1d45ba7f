package nq.net.protocol.nqfast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Handler of nqfast:// URLs, found with -Djava.protocol.handler.pkgs=nq.net.protocol.
 * Opens the same URL over http and sends http basic authentication from the system
 * properties nq.net.protocol.nqfast.username and nq.net.protocol.nqfast.password.
 */
public class Handler extends URLStreamHandler
{
	
	protected URLConnection openConnection(URL u)
	throws IOException
	{
		URLConnection connection = new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
		String username = System.getProperty("nq.net.protocol.nqfast.username");
		if(username != null)
		{
			String password = System.getProperty("nq.net.protocol.nqfast.password", "");
			byte[] credentials = (username + ":" + password).getBytes(StandardCharsets.UTF_8);
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials));
		}
		return connection;
	}
}
