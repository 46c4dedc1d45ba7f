package nq.account;

import java.sql.SQLException;
import java.util.List;

import nq.servlet.http.PreconditionFailedException;

/** Test bean whose interface nq.ejb.Generator's main prints. */
public class AccountDAOBean extends AccountBase {

    public <T extends Number> List<T> pick(List<T> from) {
        return from;
    }

    public int transfer(int from, String to, long cents) throws SQLException, PreconditionFailedException {
        return 0;
    }
}
