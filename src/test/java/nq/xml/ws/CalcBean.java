/*
 * Implements Calc for publishing: add unboxes both arguments, twice returns a two-element list,
 * echo returns its argument, fail always throws CalcException, and labels joins a box's label with
 * its inner box's label.
 */
package nq.xml.ws;

import java.util.Arrays;
import java.util.List;
import javax.jws.WebService;

/** Server side of Calc; its defaults give CalcBeanService, CalcBeanPort and http://ws.xml.nq/. */
@WebService(endpointInterface = "nq.xml.ws.Calc")
public class CalcBean implements Calc {
    public int add(Integer a, Integer b) { return a + b; }
    public List<String> twice(String s) { return Arrays.asList(s, s); }
    public String echo(String s) { return s; }
    public void fail(String message) throws CalcException { throw new CalcException(message, null); }
    public String labels(Box b) { return b.label + "/" + b.inner.label; }
}
