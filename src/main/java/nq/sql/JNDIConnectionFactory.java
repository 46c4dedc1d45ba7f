/*
 * Looks up a DataSource by JNDI name, takes a connection from it and wraps it as a
 * MySQLConnection, turning naming and SQL failures into unchecked RuntimeExceptions.
 */
package nq.sql;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import nq.sql.mysql.MySQLConnection;

public class JNDIConnectionFactory implements ConnectionFactory {

  /**
   * The argument is a JNDI name, not a JDBC URL, and a new InitialContext is built on every call.
   */
  public NQConnection getConnection (String jndi) {
    try {
      Context ctx = new InitialContext();
      DataSource datasource = (DataSource) ctx.lookup(jndi);
      Connection con = datasource.getConnection();
      return new MySQLConnection(con);
    }
    catch (NamingException ne) { throw new RuntimeException(ne); }
    catch (SQLException se) { throw new RuntimeException(se); }
  }

}
