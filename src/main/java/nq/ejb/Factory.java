package nq.ejb;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This factory gets us DAO/LAO objects - the idea behind this class is that you dont have to care on whether you're
 * getting a PojoDao or a SessionBeanDao.
 * 
 * The default implementation looks the beans up through JNDI; another implementation can be chosen with the
 * nq.ejb.Factory system property.
 * 
 */
public class Factory {

    private static Factory factory = null;

    static {
        // Runs at class load and picks the implementation; the default is this class itself. Any
        // failure here fails class initialization, so every later use of Factory fails too.
        try {
            // The factory class can be chosen with the nq.ejb.Factory system property
            String className = System.getProperty("nq.ejb.Factory", "nq.ejb.Factory");
            Class<Factory> c = (Class<Factory>) Class.forName(className);
            factory = c.newInstance();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected Factory() {
    // Instances are created reflectively in the static initializer
    }

    public static <T> T get(Class<T> c) {
        return factory.getObject(c);
    }

    protected <T> T getObject(Class<T> c) {
        try {
            Context ctx = new InitialContext();
            try {
                // Example: Foo.class is looked up as "NSM2/FooBean/local". The cast is unchecked, so a
                // wrong type surfaces only where the caller uses the result.
                String jndi ="NSM2/" + c.getSimpleName() + "Bean/local";
                return (T) ctx.lookup(jndi);
            }
            finally {
                ctx.close();
            }
        }
        catch (NamingException ne) {
            throw new RuntimeException(ne);
        }
    }
}
