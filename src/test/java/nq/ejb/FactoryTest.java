/*
 * Tests nq.ejb.Factory in two modes, and TransactionFactory, with JNDI backed by MapContextFactory
 * for the whole class. By default Factory.get finds a bean bound under a JNDI name,
 * NSM2/FooBean/local for Foo. Under POJOFactory, selected by a system property in a child JVM, it
 * builds FooBean itself and fills its @EJB fields along the chain FooBean, BarBean, BazBean. After
 * the class, the property and the names bound in MapContextFactory.NAMES are cleared.
 */
package nq.ejb;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.ejb.EJB;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import nq.naming.MapContextFactory;
import nq.transaction.TransactionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FactoryTest {

    public interface Foo { String name(); }
    public interface Bar extends Foo {}
    public interface Baz extends Foo {}

    static class FooBean implements Foo {
        @EJB private Bar bar;
        public String name() { return "foo " + bar.name(); }
    }

    static class BarBean implements Bar {
        @EJB Baz baz;
        public String name() { return "bar " + baz.name(); }
    }

    static class BazBean implements Baz {
        public String name() { return "baz"; }
    }

    @BeforeClass
    public static void naming() {
        // From here on, every new InitialContext in this JVM uses MapContextFactory.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
    }

    @AfterClass
    public static void noNaming() {
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        // Drops the names the tests bound so that later classes do not see them.
        MapContextFactory.NAMES.clear();
    }

    @Test
    public void getLooksUpBeanInJNDI() throws Exception {
        Foo foo = () -> "jndi";
        new InitialContext().bind("NSM2/FooBean/local", foo);
        assertSame(foo, Factory.get(Foo.class));
    }

    /** POJOFactory is chosen when Factory is first loaded, so it runs in a JVM of its own: see main. */
    @Test
    public void pojoFactoryBuildsBeanAndFillsEjbFields() throws Exception {
        // A child JVM with the same java and classpath runs main with POJOFactory set; stderr is
        // merged into stdout, so a stack trace becomes the compared output and shows up in the
        // failure.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-Dnq.ejb.Factory=nq.ejb.POJOFactory", getClass().getName())
                .redirectErrorStream(true).start();
        // Reads until the child closes its output.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals("foo bar baz", out);
        assertEquals(0, p.waitFor());
    }

    public static void main(String[] args) {
        // print, not println, so the output is exactly "foo bar baz".
        System.out.print(Factory.get(Foo.class).name());
    }

    @Test
    public void userTransactionIsWhatJNDIHolds() throws Exception {
        // Before anything is bound, the lookup fails with NamingException.
        assertThrows(NamingException.class, TransactionFactory::getUserTransaction);
        // A proxy that does nothing; only its identity is compared.
        Object tx = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UserTransaction.class },
                (proxy, m, a) -> null);
        new InitialContext().bind("java:comp/UserTransaction", tx);
        assertSame(tx, TransactionFactory.getUserTransaction());
    }
}
