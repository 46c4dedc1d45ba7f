/*
 * Runs nq.sql against a live database reached through LocalConnectionFactory, which is configured
 * by DATABASE_* system properties; each test starts from a freshly created nq_sql_item table and
 * closes its connection afterwards. The tests cover generated keys and cursor position, updates,
 * masking of the password in connection errors, a JNDI Reference resolved through
 * MapContextFactory, MonitoredConnection's registry, and ResultSetIterator closing its connection
 * on remove.
 */
package nq.sql;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.*;

import javax.naming.*;

import nq.naming.MapContextFactory;
import nq.sql.mysql.*;

import org.junit.*;

public class SqlTest {

  NQConnection con;

  @Before public void createTable() throws SQLException {
    con = new LocalConnectionFactory().getConnection(null);
    // Dropping and recreating the table leaves it empty and restarts auto_increment, so the first
    // row inserted in a test gets id 1.
    con.prepareStatement("drop table if exists nq_sql_item").execute();
    con.prepareStatement("create table nq_sql_item (id int auto_increment primary key, name varchar(20))").execute();
  }

  @After public void closeConnection() throws SQLException { con.close(); }

  PreparedStatement insert(String... names) throws SQLException {
    PreparedStatement ps = con.prepareStatement("insert into nq_sql_item (name) values (?)", Statement.RETURN_GENERATED_KEYS);
    for (String name : names) { ps.setString(1, name); ps.executeUpdate(); }
    return ps;
  }

  @Test public void insertReadBackAndGeneratedKeys() throws SQLException {
    assertTrue(con instanceof MySQLConnection);
    ResultSet keys = insert("a", "b").getGeneratedKeys();
    assertTrue(keys instanceof MySQLResultSet);
    assertTrue(keys.next());
    // The statement's generated keys belong to its last execution, the insert of b, which gets id
    // 2 in the fresh table.
    assertEquals(2, keys.getInt(1));
    ResultSet rs = con.prepareStatement("select name from nq_sql_item order by id").executeQuery();
    assertTrue(rs.next());
    // Once next has moved onto a row, isAfterLast is false; it turns true only after next has
    // returned false.
    assertFalse(rs.isAfterLast());
    assertEquals("a", rs.getString("name"));
    assertTrue(rs.next());
    assertEquals("b", rs.getString(1));
    assertFalse(rs.next());
    assertTrue(rs.isAfterLast());
  }

  @Test public void emptyResultIsAfterLast() throws SQLException {
    PreparedStatement ps = con.prepareStatement("select name from nq_sql_item where name = ?");
    ps.setString(1, "none");
    // Here an empty result already counts as after the last row, with no call to next.
    assertTrue(ps.executeQuery().isAfterLast());
  }

  @Test public void noResultSetAfterAnUpdate() throws SQLException {
    PreparedStatement ps = con.prepareStatement("delete from nq_sql_item");
    assertFalse(ps.execute());
    assertNull(ps.getResultSet());
  }

  @Test public void wrongPasswordIsHiddenInTheMessage() {
    String password = System.getProperty("DATABASE_PASSWORD");
    // The wrong password is used even though the property is restored before getConnection, so the
    // test relies on the factory capturing it at construction.
    System.setProperty("DATABASE_PASSWORD", "wrong-secret");
    LocalConnectionFactory factory = new LocalConnectionFactory();
    System.setProperty("DATABASE_PASSWORD", password);
    try {
      factory.getConnection(null);
      fail();
    }
    catch (RuntimeException e) {
      assertFalse(e.getMessage().contains("wrong-secret"));
      // The message may show the connection URL, but with the password replaced by asterisks.
      assertTrue(e.getMessage().endsWith("&password=****"));
    }
  }

  @Test public void jndiDataSource() throws SQLException {
    // New InitialContext instances then use the shared map, so the Reference bound under
    // java:/nqDS is turned into a DataSource by its factory class on lookup.
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
    String ds = "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
    Reference ref = new Reference(ds, ds + "Factory", null);
    ref.add(new StringRefAddr("explicitUrl", "true"));
    ref.add(new StringRefAddr("url", "jdbc:mysql://" + System.getProperty("DATABASE_HOST") + "/" + System.getProperty("DATABASE_SCHEMA")));
    ref.add(new StringRefAddr("user", System.getProperty("DATABASE_USER")));
    ref.add(new StringRefAddr("password", System.getProperty("DATABASE_PASSWORD")));
    MapContextFactory.NAMES.put("java:/nqDS", ref);
    insert("a");
    try (NQConnection jndi = new JNDIConnectionFactory().getConnection("java:/nqDS")) {
      assertTrue(jndi instanceof MySQLConnection);
      ResultSet rs = jndi.prepareStatement("select name from nq_sql_item").executeQuery();
      assertTrue(rs.next());
      assertEquals("a", rs.getString(1));
    }
  }

  @Test public void monitoredConnectionListedUntilClosed() throws SQLException {
    MonitoredConnection mc = new MonitoredConnection(new LocalConnectionFactory().getConnection(null));
    assertTrue(MonitoredConnection.getHandedOutConnections().contains(mc));
    mc.close();
    assertFalse(MonitoredConnection.getHandedOutConnections().contains(mc));
    assertTrue(mc.isClosed());
  }

  /**
   * The constructor advances once so the cursor sits on the first row; next reads the current row
   * and then advances, and hasNext stays true until the cursor passes the last row.
   */
  static class Names extends ResultSetIterator<String> {
    Names(Connection con, ResultSet rs) throws SQLException { super(con, rs); rs.next(); }
    public boolean hasNext() {
      try { return !rs.isAfterLast(); } catch (SQLException e) { throw new IllegalStateException(e); }
    }
    public String next() {
      try { String name = rs.getString(1); rs.next(); return name; } catch (SQLException e) { throw new IllegalStateException(e); }
    }
  }

  @Test public void iteratorRemoveClosesItsConnection() throws SQLException {
    insert("a", "b");
    NQConnection c = new LocalConnectionFactory().getConnection(null);
    Names it = new Names(c, c.prepareStatement("select name from nq_sql_item order by id").executeQuery());
    List<String> names = new ArrayList<>();
    // remove is called only after iteration ends, and it must close the connection the iterator
    // was given.
    it.forEachRemaining(names::add);
    assertEquals(Arrays.asList("a", "b"), names);
    it.remove();
    assertTrue(c.isClosed());
  }

}
