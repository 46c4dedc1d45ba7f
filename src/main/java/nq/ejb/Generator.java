/*
 * Writes the Java source of an interface that matches the public business methods of a bean class;
 * the interface is named after the bean with its last four characters dropped. generate writes the
 * package line, then one method declaration for each method that isBusinessMethod accepts. Each
 * declaration has its type parameters, generic return type, positional parameters and generic
 * throws clause. toString shortens the type names so the source compiles without imports. main
 * runs this for one fixed bean class and prints the result.
 */
package nq.ejb;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.regex.Pattern;

/**
 * Generates our XAO interfaces based on the actual method signatures in the bean class. If you don't want to use this
 * generator and write your interfaces by hand, you must follow exactly the same names/signatures as in the
 * corresponding bean.
 * 
 */
public class Generator {

    /**
     * The platform line separator, so the output uses the host's line endings.
     */
    private static final String NL = System.getProperty("line.separator");
    private static final String TAB = "\t";

    public static void main(String[] args) throws Exception {
        Generator g = new Generator();
        Class<?> c = Class.forName("nq.account.AccountDAOBean");
        StringWriter writer = new StringWriter();
        g.generate(c, writer);
        System.out.println(writer.getBuffer().toString());
    }

    void generate(Class<?> c, Writer w) throws IOException {
        String packageName = c.getPackage().getName();
        String beanName = c.getSimpleName();
        // Drops the last four characters, so AccountDAOBean gives AccountDAO; a simple name
        // shorter than four characters throws StringIndexOutOfBoundsException.
        String interfaceName = beanName.substring(0, beanName.length() - 4);
        w.write("package ");
        w.write(packageName);
        w.write(";");
        w.write(NL);
        w.write("public interface ");
        w.write(interfaceName);
        w.write(" {");
        w.write(NL);
        // getMethods returns public methods, inherited ones included, in no particular order, so
        // the declarations may not follow the bean's source order.
        Method[] methods = c.getMethods();
        for (Method m : methods) {
            if (isBusinessMethod(m)) {
                w.write(TAB);
                w.write(" ");
                
                // Each type variable is written by its name, for example T, separated by commas.
                TypeVariable<?>[] ts = m.getTypeParameters();
                if (0 < ts.length) {
                    w.write("<");
                    for (int j = 0; j < ts.length; j++) {
                        TypeVariable<?> t = ts[j];
                        w.write(toString(packageName, t));
                        if (j != ts.length - 1) {
                            w.write(", ");
                        }
                    }
                    w.write("> ");
                }
                
                String returnType = toString(packageName, m.getGenericReturnType());
                String methodName = m.getName();
                w.write(returnType);
                w.write(" ");
                w.write(methodName);
                w.write("(");
                // Parameters are written as their erased classes and named a0, a1 and so on by
                // position.
                Class<?>[] ps = m.getParameterTypes();
                for (int i = 0; i < ps.length; i++) {
                    Class<?> p = ps[i];
                    String paramClass = toString(packageName, p);
                    w.write(paramClass);
                    w.write(" a" + i);
                    if (i != ps.length - 1) {
                        w.write(", ");
                    }
                }
                w.write(")");
                
                // Generic exception types are used, so a thrown type variable is written by its
                // name.
                Type[] es = m.getGenericExceptionTypes();
                if (0 < es.length) {
                    w.write(" throws ");
                    for (int j = 0; j < es.length; j++) {
                        Type e = es[j];
                        String exceptionClass = toString(packageName, e);
                        w.write(exceptionClass);
                        if (j != es.length - 1) {
                            w.write(", ");
                        }
                    }
                }
                
                w.write(";");
                w.write(NL);
            }
        }
        w.write("}");
    }

    /**
     * Drops the bean's package prefix and java.lang. prefixes from classes directly in those
     * packages so the interface compiles without imports; subpackages, other packages and nested
     * classes (written with '.') stay fully qualified. Example: in package nq.account,
     * java.util.List<nq.account.Result> becomes java.util.List<Result>.
     */
    String toString(String packageName, Type t) {
        String s = null;
        if (t instanceof Class) {
            // plain class, i.e: String
            Class<?> c = (Class<?>) t;
            // getCanonicalName writes nested classes with dots and arrays with [], for example
            // java.util.Map.Entry.
            s = c.getCanonicalName();

        }
        else {
            // i.e: List<Result>
            s = t.toString().replace('$', '.');
        }
        // The lookbehind stops matches inside a longer dotted name. The possessive lookahead needs
        // a simple name with no dot after it, so nq.account.Result becomes Result while
        // nq.account.sub.X and nq.account.Outer.Inner keep their prefix.
        s = s.replaceAll("(?<![\\w.])" + Pattern.quote(packageName + ".") + "(?=\\w++(?!\\.))", "");
        // java.lang.String becomes String, but java.lang.reflect.Method keeps its prefix because a
        // dot follows reflect.
        s = s.replaceAll("(?<![\\w.])java\\.lang\\.(?=\\w++(?!\\.))", "");

        return s;
    }

    boolean isBusinessMethod(Method m) {
        // Always true for methods that come from getMethods, since it returns only public ones.
        boolean isPublic = Modifier.isPublic(m.getModifiers());
        Class<?> d = m.getDeclaringClass();
        boolean ofObject = d.equals(Object.class);
        boolean ofBase = d.equals(StatelessSessionBeanBase.class);
        boolean ofDAO = d.equals(DAO.class);
        boolean ofLAO = d.equals(LAO.class);
        // Methods declared in Object or in these base classes are dropped. A method a bean
        // overrides is declared by the bean itself and so is kept.
        return isPublic && !ofObject && !ofDAO && !ofLAO && !ofBase;
    }
}
