package nq.xml.ws;

import java.util.List;
import javax.jws.WebService;

/** The service interface the tests publish (CalcBean) and call through WSIFactory. */
@WebService
public interface Calc {
    int add(Integer a, Integer b);
    List<String> twice(String s);
    String echo(String s);
    void fail(String message) throws CalcException;
    String labels(Box b);

    /** An argument bean whose property is a bean again. */
    class Box { public String label; public Box inner; }
}
