/*
 * Wraps a Connection and keeps it in a static list from construction until close, recording the
 * creating stack trace and the hand-out time. A static counter counts every construction. The list
 * and the counter are shared by all instances, so connections that are still open can be
 * inspected.
 */
package nq.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class MonitoredConnection extends ConnectionWrapper {

  /**
   * Vector synchronizes add and remove; the getter returns this live list itself.
   */
  private static List<MonitoredConnection> handedOutConnections = new Vector<>();

  private static int totalNumberOfRequestConnections = 0;

  private StackTraceElement[] stackTrace;

  private Date handoutDate;

  public MonitoredConnection (Connection connection) {
    super(connection);
    handedOutConnections.add(this);
    // The captured stack shows which caller created the connection.
    stackTrace = new Exception().getStackTrace();
    handoutDate = new Date();
    synchronized (MonitoredConnection.class) {
      totalNumberOfRequestConnections++;
    }
  }

  public StackTraceElement[] getStackTrace () {
    return this.stackTrace;
  }

  public Date getHandoutDate () {
    return this.handoutDate;
  }

  public void close () throws SQLException {
    // Removal happens before the wrapped close, so the entry leaves the list even if that close
    // throws.
    handedOutConnections.remove(this);
    super.close();
  }

  public static List<MonitoredConnection> getHandedOutConnections () {
    return handedOutConnections;
  }

  public static synchronized int getTotalNumberOfRequestConnections () {
    return totalNumberOfRequestConnections;
  }

}
