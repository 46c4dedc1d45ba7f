/*
 * Runs Validator.main on a document with an internal DTD, read once from a temp file and once from
 * an AuthServer URL with basic credentials. Each run expects a #document dump on stdout and
 * nothing on stderr.
 */
package nq.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import nq.net.AuthServer;

public class ValidatorTest
{
	/**
	 * The internal subset declares a as (b*) and b as (#PCDATA), so the document is valid.
	 */
	static final String XML = "<?xml version=\"1.0\"?>\n<!DOCTYPE a [<!ELEMENT a (b*)><!ELEMENT b (#PCDATA)>]>\n<a><b>1</b></a>";
	
	/** Runs the main; returns what it printed, stdout then stderr. */
	static String[] validate(String source) throws Exception
	{
		// Both streams are swapped for buffers and restored in finally, so a main that throws does
		// not leave later output going into the buffers.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o));
		System.setErr(new PrintStream(e));
		try
		{
			Validator.main(new String[] {source});
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] {o.toString(), e.toString()};
	}
	
	@Test
	public void validatesAFileAgainstItsDtd() throws Exception
	{
		File file = File.createTempFile("valid", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), XML);
		String[] printed = validate(file.getPath());
		assertTrue(printed[0], printed[0].contains("#document"));
		assertEquals("", printed[1]);
	}
	
	@Test
	public void validatesAnHttpUrlWithBasicAuth() throws Exception
	{
		try(AuthServer server = new AuthServer(XML))
		{
			System.setProperty("user", "u");
			System.setProperty("password", "p");
			String[] printed = validate(server.url);
			assertTrue(printed[0], printed[0].contains("#document"));
			assertEquals("", printed[1]);
		}
	}
}
