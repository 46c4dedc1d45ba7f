/*
 * Passes each JDBC call straight to one driver statement fixed at construction and adds no state,
 * so results, metadata, warnings and errors are the delegate's own. Objects it returns, such as
 * result sets, the connection and generated keys, come from the driver and are not wrapped. A
 * subclass intercepts a call by overriding it and using the protected delegate. Overloads forward
 * separately, so each variant to be changed must be overridden on its own.
 */
package nq.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A PreparedStatement that forwards every method to the statement given to the constructor.
 */
public class NQPreparedStatement implements PreparedStatement {

  /**
   * The driver statement every call reaches; final so it cannot be swapped, and closing this
   * object closes it.
   */
  protected final PreparedStatement delegate;

  /**
   * No null check is made; a null delegate only shows up as NullPointerException on the first
   * forwarded call.
   */
  public NQPreparedStatement(PreparedStatement delegate) {
    this.delegate = delegate;
  }

  /**
   * Runs the prepared SQL with the parameters bound so far; true means the first result is a
   * ResultSet to read with getResultSet, false means an update count or no result.
   */
  public boolean execute() throws SQLException {
    return delegate.execute();
  }

  /**
   * Parameter setters take 1-based indexes as JDBC requires, so the first ? is index 1; an index
   * outside the statement's markers fails in the driver with SQLException.
   */
  public void setBoolean(int parameterIndex, boolean b) throws SQLException {
    delegate.setBoolean(parameterIndex, b);
  }

  public void setByte(int parameterIndex, byte b) throws SQLException {
    delegate.setByte(parameterIndex, b);
  }

  public void setShort(int parameterIndex, short s) throws SQLException {
    delegate.setShort(parameterIndex, s);
  }

  public void setInt(int parameterIndex, int i) throws SQLException {
    delegate.setInt(parameterIndex, i);
  }

  public void setLong(int parameterIndex, long l) throws SQLException {
    delegate.setLong(parameterIndex, l);
  }

  public void setFloat(int parameterIndex, float f) throws SQLException {
    delegate.setFloat(parameterIndex, f);
  }

  public void setDouble(int parameterIndex, double d) throws SQLException {
    delegate.setDouble(parameterIndex, d);
  }

  public void setURL(int parameterIndex, URL url) throws SQLException {
    delegate.setURL(parameterIndex, url);
  }

  public void setArray(int parameterIndex, Array array) throws SQLException {
    delegate.setArray(parameterIndex, array);
  }

  public void setTime(int parameterIndex, Time time) throws SQLException {
    delegate.setTime(parameterIndex, time);
  }

  /**
   * The Calendar overloads let the driver use the calendar's time zone when it builds the SQL
   * value; the plain forms leave the zone to the driver.
   */
  public void setTime(int parameterIndex, Time time, Calendar calendar) throws SQLException {
    delegate.setTime(parameterIndex, time, calendar);
  }

  public void setDate(int parameterIndex, Date date, Calendar calendar) throws SQLException {
    delegate.setDate(parameterIndex, date, calendar);
  }

  public void setDate(int parameterIndex, Date date) throws SQLException {
    delegate.setDate(parameterIndex, date);
  }

  /**
   * Adds the current parameter set to the batch; bound values stay in force afterwards, so only
   * changed values need setting before the next addBatch.
   */
  public void addBatch() throws SQLException {
    delegate.addBatch();
  }

  public ResultSet executeQuery() throws SQLException {
    return delegate.executeQuery();
  }

  public int executeUpdate() throws SQLException {
    return delegate.executeUpdate();
  }

  /**
   * sqlType is a java.sql.Types code such as Types.VARCHAR; typeName names a user-defined or REF
   * type for drivers that need it.
   */
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    delegate.setNull(parameterIndex, sqlType, typeName);
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    delegate.setNull(parameterIndex, sqlType);
  }

  public void setBigDecimal(int parameterIndex, BigDecimal bigDecimal) throws SQLException {
    delegate.setBigDecimal(parameterIndex, bigDecimal);
  }

  public void setString(int parameterIndex, String string) throws SQLException {
    delegate.setString(parameterIndex, string);
  }

  public void setBytes(int parameterIndex, byte[] bytes) throws SQLException {
    delegate.setBytes(parameterIndex, bytes);
  }

  public void setTimestamp(int parameterIndex, Timestamp timestamp, Calendar calendar) throws SQLException {
    delegate.setTimestamp(parameterIndex, timestamp, calendar);
  }

  public void setTimestamp(int parameterIndex, Timestamp timestamp) throws SQLException {
    delegate.setTimestamp(parameterIndex, timestamp);
  }

  /**
   * The int-length, long-length and unlimited stream overloads each forward on their own; the
   * driver may read the stream only when the statement runs, so the caller keeps it open until
   * then.
   */
  public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException {
    delegate.setAsciiStream(parameterIndex, inputStream);
  }

  public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    delegate.setAsciiStream(parameterIndex, inputStream, length);
  }

  public void setAsciiStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
    delegate.setAsciiStream(parameterIndex, inputStream, length);
  }

  public void setUnicodeStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
    delegate.setUnicodeStream(parameterIndex, inputStream, length);
  }

  public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException {
    delegate.setBinaryStream(parameterIndex, inputStream);
  }

  public void setBinaryStream(int parameterIndex, InputStream inputStream, int length) throws SQLException {
    delegate.setBinaryStream(parameterIndex, inputStream, length);
  }

  public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    delegate.setBinaryStream(parameterIndex, inputStream, length);
  }

  /**
   * Drops every bound value at once; without this call, earlier values stay bound between
   * executions.
   */
  public void clearParameters() throws SQLException {
    delegate.clearParameters();
  }

  /**
   * scaleOrLength is the digits after the point for DECIMAL and NUMERIC targets, or the length for
   * stream and reader values; other target types ignore it.
   */
  public void setObject(int parameterIndex, Object object, int targetSqlType, int scaleOrLength) throws SQLException {
    delegate.setObject(parameterIndex, object, targetSqlType, scaleOrLength);
  }

  /**
   * With no target type given, the driver chooses the SQL type from the Java class of the object.
   */
  public void setObject(int parameterIndex, Object object) throws SQLException {
    delegate.setObject(parameterIndex, object);
  }

  public void setObject(int parameterIndex, Object object, int targetSqlType) throws SQLException {
    delegate.setObject(parameterIndex, object, targetSqlType);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    delegate.setCharacterStream(parameterIndex, reader, length);
  }

  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    delegate.setCharacterStream(parameterIndex, reader);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    delegate.setCharacterStream(parameterIndex, reader, length);
  }

  public void setRef(int parameterIndex, Ref ref) throws SQLException {
    delegate.setRef(parameterIndex, ref);
  }

  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
    delegate.setBlob(parameterIndex, inputStream);
  }

  public void setBlob(int parameterIndex, Blob blob) throws SQLException {
    delegate.setBlob(parameterIndex, blob);
  }

  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
    delegate.setBlob(parameterIndex, inputStream, length);
  }

  public void setClob(int parameterIndex, Clob clob) throws SQLException {
    delegate.setClob(parameterIndex, clob);
  }

  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
    delegate.setClob(parameterIndex, reader, length);
  }

  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    delegate.setClob(parameterIndex, reader);
  }

  /**
   * May return null when the driver cannot describe the result columns before the statement runs.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    return delegate.getMetaData();
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    return delegate.getParameterMetaData();
  }

  public void setRowId(int parameterIndex, RowId rowId) throws SQLException {
    delegate.setRowId(parameterIndex, rowId);
  }

  public void setNString(int parameterIndex, String string) throws SQLException {
    delegate.setNString(parameterIndex, string);
  }

  public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
    delegate.setNCharacterStream(parameterIndex, reader);
  }

  public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
    delegate.setNCharacterStream(parameterIndex, reader, length);
  }

  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
    delegate.setNClob(parameterIndex, reader, length);
  }

  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    delegate.setNClob(parameterIndex, reader);
  }

  public void setNClob(int parameterIndex, NClob nClob) throws SQLException {
    delegate.setNClob(parameterIndex, nClob);
  }

  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    delegate.setSQLXML(parameterIndex, xmlObject);
  }

  /**
   * The forms that take SQL text come from Statement and are forwarded too; JDBC has a prepared
   * statement reject them with SQLException, so the outcome is the delegate's.
   */
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    return delegate.execute(sql, columnNames);
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    return delegate.execute(sql, columnIndexes);
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    return delegate.execute(sql, autoGeneratedKeys);
  }

  public boolean execute(String sql) throws SQLException {
    return delegate.execute(sql);
  }

  /**
   * Closes the driver statement and any result set it still has open; afterwards isClosed reports
   * true and other calls fail in the driver.
   */
  public void close() throws SQLException {
    delegate.close();
  }

  /**
   * The wrapper holds no lock, so cancel reaches the driver even while another thread is inside
   * execute on this object.
   */
  public void cancel() throws SQLException {
    delegate.cancel();
  }

  /**
   * For setMaxRows, setQueryTimeout and setMaxFieldSize, zero means no limit; the timeout counts
   * seconds.
   */
  public void setMaxRows(int max) throws SQLException {
    delegate.setMaxRows(max);
  }

  public void setFetchSize(int rows) throws SQLException {
    delegate.setFetchSize(rows);
  }

  /**
   * The direction is ResultSet.FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN; setFetchSize is only
   * a hint of rows per round trip.
   */
  public void setFetchDirection(int direction) throws SQLException {
    delegate.setFetchDirection(direction);
  }

  public void setQueryTimeout(int seconds) throws SQLException {
    delegate.setQueryTimeout(seconds);
  }

  public void setMaxFieldSize(int max) throws SQLException {
    delegate.setMaxFieldSize(max);
  }

  public void addBatch(String sql) throws SQLException {
    delegate.addBatch(sql);
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    return delegate.executeQuery(sql);
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    return delegate.executeUpdate(sql, columnNames);
  }

  public int executeUpdate(String sql) throws SQLException {
    return delegate.executeUpdate(sql);
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    return delegate.executeUpdate(sql, autoGeneratedKeys);
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    return delegate.executeUpdate(sql, columnIndexes);
  }

  public int getMaxFieldSize() throws SQLException {
    return delegate.getMaxFieldSize();
  }

  public int getMaxRows() throws SQLException {
    return delegate.getMaxRows();
  }

  /**
   * A prepared statement's escapes are normally handled when it is prepared, so turning processing
   * off here does not change that SQL.
   */
  public void setEscapeProcessing(boolean enable) throws SQLException {
    delegate.setEscapeProcessing(enable);
  }

  public int getQueryTimeout() throws SQLException {
    return delegate.getQueryTimeout();
  }

  public SQLWarning getWarnings() throws SQLException {
    return delegate.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    delegate.clearWarnings();
  }

  public void setCursorName(String name) throws SQLException {
    delegate.setCursorName(name);
  }

  /**
   * Returns the driver's result set, not a wrapped one, so its getStatement gives the delegate and
   * not this wrapper.
   */
  public ResultSet getResultSet() throws SQLException {
    return delegate.getResultSet();
  }

  public int getUpdateCount() throws SQLException {
    return delegate.getUpdateCount();
  }

  public boolean getMoreResults() throws SQLException {
    return delegate.getMoreResults();
  }

  /**
   * current takes Statement.CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or CLOSE_ALL_RESULTS, which
   * decide what happens to result sets already open.
   */
  public boolean getMoreResults(int current) throws SQLException {
    return delegate.getMoreResults(current);
  }

  public int getFetchDirection() throws SQLException {
    return delegate.getFetchDirection();
  }

  public int getFetchSize() throws SQLException {
    return delegate.getFetchSize();
  }

  public int getResultSetConcurrency() throws SQLException {
    return delegate.getResultSetConcurrency();
  }

  public int getResultSetType() throws SQLException {
    return delegate.getResultSetType();
  }

  public void clearBatch() throws SQLException {
    delegate.clearBatch();
  }

  /**
   * Returns one entry per batched parameter set, in batch order; an entry may be
   * Statement.SUCCESS_NO_INFO or EXECUTE_FAILED instead of a row count.
   */
  public int[] executeBatch() throws SQLException {
    return delegate.executeBatch();
  }

  /**
   * Returns the driver's connection, so statements made from it are not wrapped by this class.
   */
  public Connection getConnection() throws SQLException {
    return delegate.getConnection();
  }

  /**
   * Keys come back only when the driver supports them and the statement was prepared to return
   * generated keys.
   */
  public ResultSet getGeneratedKeys() throws SQLException {
    return delegate.getGeneratedKeys();
  }

  public int getResultSetHoldability() throws SQLException {
    return delegate.getResultSetHoldability();
  }

  public boolean isClosed() throws SQLException {
    return delegate.isClosed();
  }

  public void setPoolable(boolean poolable) throws SQLException {
    delegate.setPoolable(poolable);
  }

  public boolean isPoolable() throws SQLException {
    return delegate.isPoolable();
  }

  /**
   * The delegate then closes itself once its result sets close, and isClosed shows that because it
   * asks the delegate.
   */
  public void closeOnCompletion() throws SQLException {
    delegate.closeOnCompletion();
  }

  public boolean isCloseOnCompletion() throws SQLException {
    return delegate.isCloseOnCompletion();
  }

  /**
   * unwrap and isWrapperFor are answered by the driver alone, so they describe the driver's own
   * wrapping and do not count this class as a layer.
   */
  public <T> T unwrap(Class<T> type) throws SQLException {
    return delegate.unwrap(type);
  }

  public boolean isWrapperFor(Class<?> type) throws SQLException {
    return delegate.isWrapperFor(type);
  }
}
