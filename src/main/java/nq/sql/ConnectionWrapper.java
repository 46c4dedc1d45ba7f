package nq.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A Connection that forwards every method to the connection given to the constructor.
 */
public class ConnectionWrapper implements Connection {

  protected final Connection delegate;

  public ConnectionWrapper(Connection delegate) {
    this.delegate = delegate;
  }

  public Connection getDelegate() {
    return delegate;
  }

  public void setReadOnly(boolean b) throws SQLException {
    delegate.setReadOnly(b);
  }

  public void close() throws SQLException {
    delegate.close();
  }

  public boolean isReadOnly() throws SQLException {
    return delegate.isReadOnly();
  }

  public void commit() throws SQLException {
    delegate.commit();
  }

  public boolean isValid(int i) throws SQLException {
    return delegate.isValid(i);
  }

  public void abort(Executor executor) throws SQLException {
    delegate.abort(executor);
  }

  public String nativeSQL(String sql) throws SQLException {
    return delegate.nativeSQL(sql);
  }

  public Statement createStatement(int i1, int i2, int i3) throws SQLException {
    return delegate.createStatement(i1, i2, i3);
  }

  public Statement createStatement() throws SQLException {
    return delegate.createStatement();
  }

  public Statement createStatement(int i1, int i2) throws SQLException {
    return delegate.createStatement(i1, i2);
  }

  public PreparedStatement prepareStatement(String sql, String[] strings) throws SQLException {
    return delegate.prepareStatement(sql, strings);
  }

  public PreparedStatement prepareStatement(String sql, int[] ints) throws SQLException {
    return delegate.prepareStatement(sql, ints);
  }

  public PreparedStatement prepareStatement(String sql, int i) throws SQLException {
    return delegate.prepareStatement(sql, i);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return delegate.prepareStatement(sql);
  }

  public PreparedStatement prepareStatement(String sql, int i1, int i2, int i3) throws SQLException {
    return delegate.prepareStatement(sql, i1, i2, i3);
  }

  public PreparedStatement prepareStatement(String sql, int i1, int i2) throws SQLException {
    return delegate.prepareStatement(sql, i1, i2);
  }

  public CallableStatement prepareCall(String sql) throws SQLException {
    return delegate.prepareCall(sql);
  }

  public CallableStatement prepareCall(String sql, int i1, int i2) throws SQLException {
    return delegate.prepareCall(sql, i1, i2);
  }

  public CallableStatement prepareCall(String sql, int i1, int i2, int i3) throws SQLException {
    return delegate.prepareCall(sql, i1, i2, i3);
  }

  public void setAutoCommit(boolean b) throws SQLException {
    delegate.setAutoCommit(b);
  }

  public boolean getAutoCommit() throws SQLException {
    return delegate.getAutoCommit();
  }

  public void rollback() throws SQLException {
    delegate.rollback();
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    delegate.rollback(savepoint);
  }

  public boolean isClosed() throws SQLException {
    return delegate.isClosed();
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return delegate.getMetaData();
  }

  public void setCatalog(String string) throws SQLException {
    delegate.setCatalog(string);
  }

  public String getCatalog() throws SQLException {
    return delegate.getCatalog();
  }

  public void setTransactionIsolation(int i) throws SQLException {
    delegate.setTransactionIsolation(i);
  }

  public int getTransactionIsolation() throws SQLException {
    return delegate.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException {
    return delegate.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    delegate.clearWarnings();
  }

  public Map<String, Class<?>> getTypeMap() throws SQLException {
    return delegate.getTypeMap();
  }

  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    delegate.setTypeMap(map);
  }

  public void setHoldability(int i) throws SQLException {
    delegate.setHoldability(i);
  }

  public int getHoldability() throws SQLException {
    return delegate.getHoldability();
  }

  public Savepoint setSavepoint() throws SQLException {
    return delegate.setSavepoint();
  }

  public Savepoint setSavepoint(String string) throws SQLException {
    return delegate.setSavepoint(string);
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    delegate.releaseSavepoint(savepoint);
  }

  public Clob createClob() throws SQLException {
    return delegate.createClob();
  }

  public Blob createBlob() throws SQLException {
    return delegate.createBlob();
  }

  public NClob createNClob() throws SQLException {
    return delegate.createNClob();
  }

  public SQLXML createSQLXML() throws SQLException {
    return delegate.createSQLXML();
  }

  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    delegate.setClientInfo(properties);
  }

  public void setClientInfo(String string1, String string2) throws SQLClientInfoException {
    delegate.setClientInfo(string1, string2);
  }

  public Properties getClientInfo() throws SQLException {
    return delegate.getClientInfo();
  }

  public String getClientInfo(String string) throws SQLException {
    return delegate.getClientInfo(string);
  }

  public Array createArrayOf(String string, Object[] objects) throws SQLException {
    return delegate.createArrayOf(string, objects);
  }

  public Struct createStruct(String string, Object[] objects) throws SQLException {
    return delegate.createStruct(string, objects);
  }

  public void setSchema(String string) throws SQLException {
    delegate.setSchema(string);
  }

  public String getSchema() throws SQLException {
    return delegate.getSchema();
  }

  public void setNetworkTimeout(Executor executor, int i) throws SQLException {
    delegate.setNetworkTimeout(executor, i);
  }

  public int getNetworkTimeout() throws SQLException {
    return delegate.getNetworkTimeout();
  }

  public <T> T unwrap(Class<T> type) throws SQLException {
    return delegate.unwrap(type);
  }

  public boolean isWrapperFor(Class<?> type) throws SQLException {
    return delegate.isWrapperFor(type);
  }
}
