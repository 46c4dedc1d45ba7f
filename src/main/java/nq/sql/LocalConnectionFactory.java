/*
 * Builds a MySQL JDBC URL once, in the constructor, from the DATABASE_HOST, DATABASE_SCHEMA,
 * DATABASE_USER and DATABASE_PASSWORD system properties. Each getConnection call then opens a new
 * DriverManager connection on that URL and wraps it as a MySQLConnection. The URL argument is not
 * used.
 */
package nq.sql;

import java.sql.Connection;
import java.sql.DriverManager;

import nq.sql.mysql.MySQLConnection;

import org.apache.log4j.Logger;

public class LocalConnectionFactory implements ConnectionFactory {
  
  private static final Logger logger = Logger.getLogger(LocalConnectionFactory.class);
  
  private String driverClass = "com.mysql.jdbc.Driver";
  
  String connectionURL;  
  
  public LocalConnectionFactory() {
    String host = getProperty("DATABASE_HOST");
    String schema = getProperty("DATABASE_SCHEMA");
    String user = getProperty("DATABASE_USER");
    String password = getProperty("DATABASE_PASSWORD");
    connectionURL = "jdbc:mysql://" + host + "/" + schema + "?user=" + user + 
        "&password=" + password;
  }
  
  private String getProperty (String property) {
    String value = System.getProperty(property);
    if (value != null) {
      // Never write the password itself to the log.
      logger.debug("Loaded property " + property + " with value " + 
          ("DATABASE_PASSWORD".equals(property) ? "****" : value));
      return value;
    }
    logger.error("I cannot load environment property: " + property + 
        "\nTry: java ... -D" + property + "=DESIRED_VALUE");  
    // Returns null after logging, so the constructor still finishes and builds the URL.
    return null;
  }
  
  public NQConnection getConnection (String ignored) {
    Connection con = null;
    try {
      
      // Loading the driver class registers it with DriverManager before the URL is resolved.
      Class.forName(driverClass).newInstance();
      con = DriverManager.getConnection(connectionURL); // TODO log jdbc
      return new MySQLConnection(con);
    }
    catch (Exception ex) {
      // The password is the last URL parameter; mask it in the message.
      String msg = "I cannot get the database connection with the following " +  
          "url connection String: " + 
          connectionURL.replaceFirst("&password=.*$", "&password=****"); 
      logger.error(msg, ex);
      // Any failure, including a driver class that cannot be found, is logged and rethrown
      // unchecked, with the masked URL as its message.
      throw new RuntimeException(msg, ex);
    }
  }
  
}
