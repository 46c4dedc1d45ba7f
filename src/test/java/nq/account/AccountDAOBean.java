/*
 * Gives nq.ejb.Generator a bean whose methods have a bounded type parameter, a nested generic
 * return type and checked exceptions; the bodies return fixed values because only the signatures
 * are read.
 */
package nq.account;

import java.sql.SQLException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import nq.servlet.http.PreconditionFailedException;

/** Test bean whose interface nq.ejb.Generator's main prints. */
public class AccountDAOBean extends AccountBase {

    public <T extends Number> List<T> pick(List<T> from) {
        return from;
    }

    public List<Map.Entry<String, Method>> entries() {
        return null;
    }

    public int transfer(int from, String to, long cents) throws SQLException, PreconditionFailedException {
        return 0;
    }
}
