/*
 * Tests DAO's version check, its last insert id and its rollback flag against table nq_dao_item,
 * created once for the class with a single row (id 1, rev 3). getNextVersion takes a row id and
 * the version the caller last saw: it returns the stored version plus one when the two match, and
 * throws otherwise.
 */
package nq.ejb;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.*;

import javax.ejb.SessionContext;

import nq.servlet.http.PreconditionFailedException;
import nq.sql.NQConnection;

import org.junit.*;

public class DAOTest {

  /** A DAO with its own table and its own version column. */
  static class ItemDAO extends DAO {
    /**
     * DAO takes its table name and version column from these overrides.
     */
    protected String getTableName() { return "nq_dao_item"; }
    protected String getVersionColumn() { return "rev"; }
  }

  ItemDAO dao = new ItemDAO();

  @BeforeClass public static void createTable() throws SQLException {
    // Selects LocalConnectionFactory for the connections DAO opens; the property is set before the
    // first getConnection.
    System.setProperty("nq.sql.ConnectionFactory", "nq.sql.LocalConnectionFactory");
    try (Connection c = new ItemDAO().getConnection()) {
      // Dropping the table first means a table left by an earlier run cannot add extra rows.
      c.prepareStatement("drop table if exists nq_dao_item").execute();
      c.prepareStatement("create table nq_dao_item (id int auto_increment primary key, rev int)").execute();
      PreparedStatement ps = c.prepareStatement("insert into nq_dao_item (rev) values (?)");
      ps.setInt(1, 3);
      ps.executeUpdate();
    }
  }

  @Test public void nextVersionOfTheStoredOne() throws Exception {
    // Row 1 holds rev 3 and the caller's "3" matches, so the result is 3 + 1 = 4.
    assertEquals(4, dao.getNextVersion(1, "3"));
  }

  @Test(expected = PreconditionFailedException.class) public void staleVersion() throws Exception {
    // "2" differs from the stored 3.
    dao.getNextVersion(1, "2");
  }

  @Test(expected = DAO.EntityNotFoundException.class) public void missingRow() throws Exception {
    // No row has id 99.
    dao.getNextVersion(99, "3");
  }

  @Test(expected = RuntimeException.class) public void nullVersion() throws Exception {
    // A null version fails with some RuntimeException.
    dao.getNextVersion(1, null);
  }

  @Test public void lastInsertIdOnTheSameConnection() throws SQLException {
    try (NQConnection c = dao.getConnection()) {
      // The insert and getLastInsertId use the same connection, and getLastInsertId must report
      // the key that this insert generated.
      PreparedStatement ps = c.prepareStatement("insert into nq_dao_item (rev) values (?)", Statement.RETURN_GENERATED_KEYS);
      ps.setInt(1, 1);
      ps.executeUpdate();
      ResultSet keys = ps.getGeneratedKeys();
      keys.next();
      assertEquals(keys.getInt(1), dao.getLastInsertId(c));
    }
  }

  @Test public void rollbackOnlyReachesTheSessionContext() {
    // Stand-in for the SessionContext an EJB container would set: it keeps only the rollback flag.
    boolean[] rollback = {false};
    // The handler turns the flag on when setRollbackOnly is called and returns the flag for every
    // call, so getRollbackOnly gives false before that call and true after it.
    dao.setSessionContext((SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
        new Class<?>[] {SessionContext.class}, (p, m, a) -> rollback[0] |= m.getName().equals("setRollbackOnly")));
    assertFalse(dao.getRollbackOnly());
    dao.setRollbackOnly();
    assertTrue(dao.getRollbackOnly());
  }

}
