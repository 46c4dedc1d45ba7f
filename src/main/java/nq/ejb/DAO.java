/*
 * Base for data-access beans. It gives subclasses JDBC connections from a connection factory that
 * is chosen by reflection and built on first use, and reads MySQL's last generated key. It also
 * implements an optimistic version check. Subclasses describe their table through getTableName,
 * getVersionColumn and getPrimaryKeyColumn, and getCurrentVersionQuery builds one SELECT from
 * these and caches it. getNextVersion(pk, version) reads the stored version on its own connection,
 * rejects a mismatch with PreconditionFailedException and returns the incremented value. Rollback
 * marking goes through the session context inherited from StatelessSessionBeanBase.
 */
package nq.ejb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nq.servlet.http.PreconditionFailedException;
import nq.sql.ConnectionFactory;
import nq.sql.NQConnection;

import org.apache.log4j.Logger;

/**
 * Base class that all our DAOs will extend.
 * 
 */
public abstract class DAO extends StatelessSessionBeanBase {

    private static final Logger logger = Logger.getLogger(DAO.class);
    /**
     * Built on the first getCurrentVersionQuery call and then reused, so the table and column
     * getters are read only once per instance.
     */
    private String currentVersionQuery;
    /**
     * Created on the first getConnection call and kept for the life of this instance.
     */
    private ConnectionFactory connectionFactory;

    protected NQConnection getConnection() {
        if (connectionFactory == null) {
            connectionFactory = createConnectionFactory();
        }
        // The same JNDI name is passed on every call; what it resolves to is up to the chosen
        // factory.
        return connectionFactory.getConnection("java:/NSM2DS");
    }

    private ConnectionFactory createConnectionFactory() {
        String className = null;
        try {
            // The factory class can be chosen with the nq.sql.ConnectionFactory system property
            className = System.getProperty("nq.sql.ConnectionFactory", "nq.sql.JNDIConnectionFactory");
            // The class needs an accessible no-argument constructor. A missing class, a failed
            // construction or a class that isn't a ConnectionFactory all land in the catch block.
            Class<?> c = Class.forName(className);
            connectionFactory = (ConnectionFactory) c.newInstance();
            return connectionFactory;
        }
        catch (Exception e) {
            // The failure is logged and rethrown unchecked before connectionFactory is assigned,
            // so it stays null and the next getConnection tries again.
            String msg = "I cannot create the ConnecionFactory. I'm trying to use this factory: " + className;
            logger.error(msg, e);
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Any exception from close is discarded, including the NullPointerException from a null
     * connection.
     */
    protected void close(Connection con) {
        try {
            con.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * LAST_INSERT_ID is tied to the connection, so pass the same connection that did the insert;
     * the statement is closed in finally even if the read fails.
     */
    protected int getLastInsertId(Connection con) throws SQLException {
        String sql = "select LAST_INSERT_ID()";
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            ResultSet rs = ps.executeQuery();
            rs.next();
            int id = rs.getInt(1);
            return id;
        } finally {
            ps.close();
        }
    }

    @Override
    protected void setRollbackOnly() {
        getSessionContext().setRollbackOnly();
    }

    protected boolean getRollbackOnly() {
        return getSessionContext().getRollbackOnly();
    }

    // Derived classes are to override this as well
    protected String getTableName() {
        // With this empty default the cached query has no table, so version checks need a subclass
        // that returns its table name.
        return "";
    }

    /**
     * Column names default to version and id; the override must be in place before the first
     * version check, because the query is cached.
     */
    protected String getVersionColumn() {
        return "version";
    }

    protected String getPrimaryKeyColumn() {
        return "id";
    }

    /**
     * Retrieve the current instance version stored on the database that matches the given PK.
     * 
     * @param pk entity key
     * @return current version for the entity matching the provided pk
     */
    private int getCurrentVersionFromDatabase(int pk) throws SQLException {
        // Opens its own connection, separate from any the caller holds, and closes it in finally
        // even when the row is missing.
        Connection con = getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(getCurrentVersionQuery());
            ps.setInt(1, pk);
            ResultSet rs = ps.executeQuery();
            // No row for the key means the entity is gone. EntityNotFoundException is a
            // SQLException, so it passes through the declared throws clause.
            if (!rs.next()) {
                String msg = "I couldn't get version from table " + getTableName() + " for row with" + " id " + pk + "."
                        + "\nSQL query was: " + "\"" + getCurrentVersionQuery() + "\"";
                logger.error(msg);
                throw new EntityNotFoundException(msg);
            }
            return rs.getInt(getVersionColumn());
        } finally {
            con.close();
        }
    }

    private int getNextVersion(int currentVersion) {
        // The increment acts on the parameter copy and returns currentVersion + 1, so 3 gives 4.
        return ++currentVersion;
    }

    /**
     * Ensure you're holding last version.
     * 
     * @param pk
     * @param versionToCheck
     * @return next version
     * @throws SQLException
     * @throws PreconditionFailedException
     */
    protected int getNextVersion(int pk, String versionToCheck) throws SQLException, PreconditionFailedException {
        if (versionToCheck == null) {
            String msg = "I cannot check if you are holding the last version for entity stored on table "
                    + getTableName() + " with PK " + pk + " since the passed version is null";
            logger.error(msg);
            throw new RuntimeException(msg);
        }

        // Optimistic lock check: with 3 stored, "3" passes and 4 is returned, while "2" throws
        // PreconditionFailedException. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int currentVersion = getCurrentVersionFromDatabase(pk);
        if (currentVersion != Integer.parseInt(versionToCheck)) {
            throw new PreconditionFailedException("You're not holding last version. Your version is " + versionToCheck
                    + " while version on database is " + currentVersion);
        }
        return getNextVersion(currentVersion);
    }

    public static class EntityNotFoundException extends SQLException {

        public EntityNotFoundException() {
            super();
        }

        public EntityNotFoundException(String reason, Throwable cause) {
            super(reason, cause);
        }

        public EntityNotFoundException(String reason) {
            super(reason);
        }

    }

    protected String getCurrentVersionQuery() {
        // Example: with table account and the default columns this becomes SELECT version FROM
        // account WHERE id = ?
        if (currentVersionQuery == null) {
            currentVersionQuery = "SELECT " + getVersionColumn() + " FROM " + getTableName() + " WHERE "
                    + getPrimaryKeyColumn() + " = ?";
        }
        return currentVersionQuery;
    }

}
