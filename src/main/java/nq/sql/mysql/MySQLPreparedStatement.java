/*
 * Wraps a PreparedStatement so that each ResultSet it hands out, from queries, generated keys or
 * getResultSet, comes back as a MySQLResultSet.
 */
package nq.sql.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nq.sql.NQPreparedStatement;

public class MySQLPreparedStatement extends NQPreparedStatement {

  public MySQLPreparedStatement (PreparedStatement ps) { super(ps); }

  public ResultSet executeQuery (String sql) throws SQLException {
    ResultSet rs = super.executeQuery(sql);
    rs = new MySQLResultSet(rs);
    return rs;
  }

  public ResultSet executeQuery () throws SQLException {
    ResultSet rs = super.executeQuery();
    rs = new MySQLResultSet(rs);
    return rs;
  }
  
  public ResultSet getGeneratedKeys() throws SQLException {
    ResultSet rs = super.getGeneratedKeys();
    rs = new MySQLResultSet(rs);
    return rs;    
  }

  public ResultSet getResultSet() throws SQLException {
    ResultSet rs = super.getResultSet();
    // getResultSet returns null when the current result is an update count or there are no more
    // results, so only non-null results are wrapped here.
    if (rs != null) rs = new MySQLResultSet(rs);
    return rs;    
  }

}
