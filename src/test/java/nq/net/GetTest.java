/*
 * Runs Get.main on a local temp file and on an AuthServer URL, then reads the Get.html it writes
 * into the working directory; a wrong password must surface as an IOException.
 */
package nq.net;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class GetTest
{
	@Test
	public void copiesAFileToGetHtml() throws Exception
	{
		File source = File.createTempFile("get", ".txt");
		source.deleteOnExit();
		Files.writeString(source.toPath(), "from a file");
		Get.main(new String[] {source.getPath()});
		assertEquals("from a file", Files.readString(new File("Get.html").toPath()));
	}
	
	@Test
	public void copiesAnHttpUrlWithBasicAuth() throws Exception
	{
		try(AuthServer server = new AuthServer("over http"))
		{
			// The credentials travel as system properties and are set after the server exists;
			// AuthServer.close clears them, so later tests start without them.
			System.setProperty("user", "u");
			System.setProperty("password", "p");
			Get.main(new String[] {server.url});
			assertEquals("over http", Files.readString(new File("Get.html").toPath()));
		}
	}
	
	@Test
	public void failsWithAWrongPassword() throws Exception
	{
		try(AuthServer server = new AuthServer("secret"))
		{
			System.setProperty("user", "u");
			System.setProperty("password", "wrong");
			assertThrows(IOException.class, () -> Get.main(new String[] {server.url}));
		}
	}
}
