/*
 * Tests the CSV writers, NQFile's extension and content reading, and
 * StringUtils.getStringFromFile, with a JUnit temporary folder that is removed after each test.
 */
package nq.io;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import nq.lang.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void arrayCSVWriterKeepsNonEmptyRecords() throws Exception {
        // write adds fields to the current record and writeln ends it; null is written as "null",
        // and the empty record from the bare writeln is not kept.
        ArrayCSVWriter w = new ArrayCSVWriter();
        w.write("a", null);
        w.writeln(1);
        w.writeln();
        w.writeln("b,c");
        assertEquals(Arrays.asList(Arrays.asList("a", "null", "1"), Collections.singletonList("b,c")),
                w.getRecords());
    }

    @Test
    public void csvWriterQuotes() throws Exception {
        StringWriter s = new StringWriter();
        CSVWriter w = new CSVWriter(s);
        // Fields with a comma, a quote or a newline are quoted and inner quotes doubled; a record
        // ends with CRLF, and the last one, never ended by writeln, has no terminator.
        w.writeln("a,b", "say \"hi\"", null);
        w.write("x\ny", 2);
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",null\r\n\"x\ny\",2", s.toString());
    }

    @Test
    public void fileExtensionAndContent() throws Exception {
        // A dot in the directory name does not count, so no extension gives null; "a.tar.gz" gives
        // only the last part, and a trailing dot gives "".
        assertNull(new NQFile(new File("a.d/README")).getExtension());
        assertEquals("gz", new NQFile(new File("a.tar.gz")).getExtension());
        assertEquals("", new NQFile(new File("name.")).getExtension());
        File f = tmp.newFile("t.txt");
        // Each repeat is 4 UTF-8 bytes, 1600 in all; getContent keeps \r\n, while
        // getStringFromFile gives \n line ends.
        String text = "\u00e9\r\n".repeat(400);
        Files.write(f.toPath(), text.getBytes(UTF_8));
        assertEquals(text, new NQFile(f).getContent());
        assertEquals("\u00e9\n".repeat(400), StringUtils.getStringFromFile(f, "UTF-8"));
        // The same character is one byte in ISO-8859-1 and is read back with that charset named.
        Files.write(f.toPath(), "\u00e9".getBytes(ISO_8859_1));
        assertEquals("\u00e9", new NQFile(f).getContent("ISO-8859-1"));
    }
}
