/*
 * Makes isAfterLast also report true when the cursor is not yet marked after last but reading the
 * current row fails as an empty result set.
 */
package nq.sql.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;

import nq.sql.ResultSetWrapper;

public class MySQLResultSet extends ResultSetWrapper {

  public MySQLResultSet (ResultSet rs) { super(rs); } 

  public boolean isAfterLast () throws SQLException {
    boolean afterLast = super.isAfterLast();
    if (!afterLast) {
      try { 
        // The probe reads column 1 of the current row; an S1000 error with the empty result set
        // message means after last, and any other error is rethrown.
        getString(1); // To force mysql to read the data of next. TODO
        return false;
      }
      catch (SQLException se) { 
        String state = se.getSQLState();
        String message = se.getMessage();
        if ("Illegal operation on empty result set.".equals(message) &&
            "S1000".equals(state)) {
          return true;
        }
        else { 
          throw se;
        }
      }

    }
    return afterLast; 
  }

}
