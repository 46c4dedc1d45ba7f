/*
 * Command-line downloader that copies one http URL or local file into Get.html, printing a dot per
 * read, then the byte count and elapsed time.
 */
package nq.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Get
{
	
	public static void main(String[] args)
	throws Exception
	{
		if(args.length != 1)
		{
			say("Usage:");
			say("java nq.net.Get http://...");
			say("Optionally with http basic authentication:");
			say("java -Duser=... -Dpassword=... -Djava.protocol.handler.pkgs=nq.net.protocol");
			return;
		}
		
		long start = System.currentTimeMillis();
		String filename = args[0];
		InputStream in = null;
		
		if(filename.startsWith("http://"))
		{
			if(System.getProperty("user") != null)
			{
				filename = "nqfast" + filename.substring(4);
				
				String user = System.getProperty("user");
				String password = System.getProperty("password");
				
				System.setProperty("nq.net.protocol.nqfast.username", user);
				System.setProperty("nq.net.protocol.nqfast.password", password);
			}
			
			URL url = new URL(filename);
			in = url.openStream();
		}
		else
		{
			in = new FileInputStream(filename);
		}
		
		
		// Output always goes to Get.html in the working directory, replacing any earlier copy.
		File file = new File("Get.html");
		OutputStream out = new FileOutputStream(file);
		
		final int MAX = 1024;
		final byte[] bytes = new byte[MAX];
		int red = 0;
		int count = 0;
		int off = 0;
		// off stays 0, so each read refills the buffer from its start with up to 1024 bytes until
		// -1 signals the end of the stream.
		while(-1 < (red = in.read(bytes, off, MAX) ))
		{
			System.out.print('.');
			count += red;
			out.write(bytes, off, red);
		}
		in.close();
		out.close();
		say("");
		long stop = System.currentTimeMillis();
		say("Red " + count + " bytes from " + filename + " in " + (stop-start) + "ms.");
		
		say("bye");
	}
	
	private static void say(Object o)
	{
		System.out.println(o);
	}
}
