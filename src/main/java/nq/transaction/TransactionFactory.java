package nq.transaction;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class TransactionFactory {
	
	private TransactionFactory(){}
	
	/**
	 * Uses the standard Java EE JNDI name with a new InitialContext on each call, closed after the
	 * lookup. This throws NamingException where nothing is bound there.
	 */
	static public UserTransaction getUserTransaction() throws NamingException {
        InitialContext ctx = new InitialContext();
        try {
            String name = "java:comp/UserTransaction";
            return (UserTransaction)ctx.lookup(name);
        } finally {
            ctx.close();
        }
    }

}
