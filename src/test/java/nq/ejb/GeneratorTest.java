/*
 * Runs Generator.main with System.out captured and writes the printed text to
 * generator/AccountDAO.java. It then compiles that file with the system Java compiler against the
 * test classpath and loads nq.account.AccountDAO. The check is that the interface declares exactly
 * count, entries, pick and transfer, the methods of AccountDAOBean and of its superclass
 * AccountBase.
 */
package nq.ejb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Test;

public class GeneratorTest {

    /** Compiles what main prints for nq.account.AccountDAOBean and lists the interface's methods. */
    @Test
    public void mainPrintsInterfaceOfBusinessMethods() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush, so every printed line reaches the buffer.
        System.setOut(new PrintStream(b, true));
        try {
            Generator.main(new String[0]);
        } finally {
            // Restores System.out even when main throws.
            System.setOut(out);
        }
        // Resolved against the working directory.
        Path dir = Files.createDirectories(Path.of("generator"));
        Path src = Files.writeString(dir.resolve("AccountDAO.java"), b.toString());
        // Null streams mean the compiler's standard streams; 0 means success, and the failure
        // message is the printed source.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                System.getProperty("java.class.path"), "-d", dir.toString(), src.toString());
        assertEquals(b.toString(), 0, rc);
        List<String> names = new ArrayList<>();
        try (URLClassLoader l = new URLClassLoader(new URL[] { dir.toUri().toURL() })) {
            for (Method m : l.loadClass("nq.account.AccountDAO").getDeclaredMethods()) {
                names.add(m.getName());
            }
        }
        // getDeclaredMethods gives no fixed order, so the names are sorted before comparing.
        Collections.sort(names);
        assertEquals("[count, entries, pick, transfer]", names.toString());
    }
}
