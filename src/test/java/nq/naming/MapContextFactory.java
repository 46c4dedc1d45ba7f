package nq.naming;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

/**
 * Test stand-in for a container's JNDI naming: every context shares one map of names. Choose it with
 * -Djava.naming.factory.initial=nq.naming.MapContextFactory. Serves lookup, bind, rebind, unbind, close;
 * lookup resolves a bound Reference through its ObjectFactory, as a container's naming does.
 */
public class MapContextFactory implements InitialContextFactory {

    public static final Map<String, Object> NAMES = new ConcurrentHashMap<>();

    public Context getInitialContext(Hashtable<?, ?> env) {
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
                (proxy, m, a) -> {
                    String name = a == null ? null : String.valueOf(a[0]);
                    switch (m.getName()) {
                    case "lookup":
                        Object o = NAMES.get(name);
                        if (o == null) throw new NameNotFoundException(name);
                        return NamingManager.getObjectInstance(o, null, null, env);
                    case "bind":
                    case "rebind":
                        NAMES.put(name, a[1]);
                        return null;
                    case "unbind":
                        NAMES.remove(name);
                        return null;
                    case "close":
                        return null;
                    default:
                        throw new OperationNotSupportedException(m.getName());
                    }
                });
    }
}
