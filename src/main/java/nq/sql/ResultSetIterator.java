/*
 * Base for iterators over a ResultSet: subclasses supply hasNext and next, and this class owns the
 * Connection. It closes the Connection on remove or close and logs any SQLException instead of
 * throwing it.
 */
package nq.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

// TODO this class should be tested
public abstract class ResultSetIterator <T> implements Iterator <T> {

  private static final Logger logger = Logger.getLogger(ResultSetIterator.class);
  
  private Connection con;

  protected ResultSet rs;

  protected ResultSetIterator (Connection con, ResultSet rs) { 
    this.con = con; this.rs = rs; 
  }

  public abstract boolean hasNext();

  public abstract T next();

  public final void remove () { close(); } 

  protected final void close() {  
    try { 
      // A null or already closed connection is skipped, so close may run more than once.
      if (con != null && !con.isClosed()) con.close(); 
    }
    catch (SQLException se) { 
      logger.warn("ResultSetIterator.close could not close connection." + this, se); 
    }  
  }

}
