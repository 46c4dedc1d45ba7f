package nq.account;

import nq.ejb.DAO;

/** Test superclass of AccountDAOBean that is neither DAO nor LAO: its business methods are kept. */
public abstract class AccountBase extends DAO {

    public long count() {
        return 0;
    }
}
