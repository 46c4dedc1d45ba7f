/*
 * Publishes CalcBean on a local HttpServer once per class and builds a Calc client with WSIFactory
 * from the base URL and a namespace. The tests check calls, nested beans, null arguments, declared
 * faults, and the interfaces and domains WSIFactory refuses.
 */
package nq.xml.ws;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.util.Arrays;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class WSIFactoryTest {

    /**
     * Two methods share the name f, which makes WSIFactory refuse the interface.
     */
    @WebService
    interface Overloaded { void f(); void f(int i); }

    static HttpServer server;
    static Endpoint endpoint;
    static Calc calc;

    @BeforeClass
    public static void publish() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint = Endpoint.create(new CalcBean());
        endpoint.publish(server.createContext("/ws/CalcBean"));
        server.start();
        // Port 0 let the system pick a free port, so the base URL is built from the address the
        // server actually bound.
        String domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/";
        calc = new WSIFactory(domain, "ws.xml.nq").get(Calc.class);
    }

    @AfterClass
    public static void stop() {
        endpoint.stop();
        server.stop(0);
    }

    @Test
    public void callsTheEndpoint() {
        assertEquals(7, calc.add(3, 4));
        assertEquals(Arrays.asList("x", "x"), calc.twice("x"));
        assertEquals("a<&b", calc.echo("a<&b"));
    }

    @Test
    public void sendsNestedBeansAndNullArguments() {
        Calc.Box b = new Calc.Box();
        b.label = "x";
        b.inner = new Calc.Box();
        b.inner.label = "y";
        assertEquals("x/y", calc.labels(b));
        // A null argument comes back as the empty string.
        assertEquals("", calc.echo(null));
    }

    @Test
    public void declaredFaultBecomesItsException() {
        try {
            calc.fail("no");
            fail();
        } catch (CalcException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no"));
        }
    }

    @Test
    public void refusesWhatItCannotServe() throws Exception {
        WSIFactory f = new WSIFactory("http://127.0.0.1/", "x");
        Class<?>[] refused = {String.class, Runnable.class, Overloaded.class};
        // Each refused type is paired with text its error message must contain: String is not an
        // interface, Runnable lacks @WebService, and Overloaded has overloaded methods.
        String[] why = {"Interface is required", "@WebService", "overloaded"};
        for (int i = 0; i < refused.length; i++) {
            try {
                f.get(refused[i]);
                fail(why[i]);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(why[i]));
            }
        }
    }

    @Test(expected = MalformedURLException.class)
    public void refusesMalformedDomain() throws Exception {
        // Plain text is not a URL, so the constructor already fails with MalformedURLException.
        new WSIFactory("no url", "x");
    }
}
