/*
 * Passes each ResultSet call on to one inner result set and keeps no state of its own beyond that
 * reference. A subclass can override only the calls it wants to change or observe. The rest reach
 * the inner set as they are, with its return values and any SQLException. Each overload forwards
 * on its own: a column-label method calls the label form on the inner set rather than looking up
 * the index and calling the index form here, so overriding one overload leaves its siblings
 * untouched. Cursor position, staged row updates and warnings therefore live only in the inner
 * set.
 */
package nq.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A ResultSet that forwards every method to the result set given to the constructor.
 */
public class ResultSetWrapper implements ResultSet {

  /**
   * Visible to subclasses so an override can call the inner set directly; being final, one wrapper
   * stays bound to one result set for its whole life.
   */
  protected final ResultSet delegate;

  /**
   * Stores the reference without a null check, so a null delegate is accepted here and each later
   * call then throws NullPointerException.
   */
  public ResultSetWrapper(ResultSet delegate) {
    this.delegate = delegate;
  }

  /**
   * Stages the bytes for the current row or the insert row only; under the ResultSet contract
   * nothing is written to the database until updateRow or insertRow, which this wrapper also
   * forwards.
   */
  public void updateBytes(int columnIndex, byte[] bytes) throws SQLException {
    delegate.updateBytes(columnIndex, bytes);
  }

  /**
   * Goes straight to the inner label overload, not through findColumn here, so overriding
   * findColumn in a subclass does not change which column this writes.
   */
  public void updateBytes(String columnLabel, byte[] bytes) throws SQLException {
    delegate.updateBytes(columnLabel, bytes);
  }

  /**
   * A SQL NULL column reads as false through primitive getters, so a caller must call wasNull
   * right after this read to tell NULL from a stored false.
   */
  public boolean getBoolean(String columnLabel) throws SQLException {
    return delegate.getBoolean(columnLabel);
  }

  public boolean getBoolean(int columnIndex) throws SQLException {
    return delegate.getBoolean(columnIndex);
  }

  public byte getByte(String columnLabel) throws SQLException {
    return delegate.getByte(columnLabel);
  }

  /**
   * Column indexes are 1-based, so index 0, or one past the column count, makes the inner set
   * throw SQLException instead of returning a value.
   */
  public byte getByte(int columnIndex) throws SQLException {
    return delegate.getByte(columnIndex);
  }

  public short getShort(String columnLabel) throws SQLException {
    return delegate.getShort(columnLabel);
  }

  public short getShort(int columnIndex) throws SQLException {
    return delegate.getShort(columnIndex);
  }

  /**
   * A SQL NULL reads as 0 here, the same as a stored zero; wasNull is the only way to tell them
   * apart.
   */
  public int getInt(int columnIndex) throws SQLException {
    return delegate.getInt(columnIndex);
  }

  public int getInt(String columnLabel) throws SQLException {
    return delegate.getInt(columnLabel);
  }

  public long getLong(String columnLabel) throws SQLException {
    return delegate.getLong(columnLabel);
  }

  public long getLong(int columnIndex) throws SQLException {
    return delegate.getLong(columnIndex);
  }

  public float getFloat(String columnLabel) throws SQLException {
    return delegate.getFloat(columnLabel);
  }

  public float getFloat(int columnIndex) throws SQLException {
    return delegate.getFloat(columnIndex);
  }

  public double getDouble(int columnIndex) throws SQLException {
    return delegate.getDouble(columnIndex);
  }

  public double getDouble(String columnLabel) throws SQLException {
    return delegate.getDouble(columnLabel);
  }

  /**
   * Unlike the primitive getters, this returns null for a SQL NULL column, so wasNull is not
   * needed to detect it.
   */
  public byte[] getBytes(String columnLabel) throws SQLException {
    return delegate.getBytes(columnLabel);
  }

  public byte[] getBytes(int columnIndex) throws SQLException {
    return delegate.getBytes(columnIndex);
  }

  /**
   * The inner cursor starts before the first row, so the first call lands on row 1. A false result
   * means the cursor has passed the last row, so a while (next()) loop over an empty set runs zero
   * times.
   */
  public boolean next() throws SQLException {
    return delegate.next();
  }

  /**
   * Only scrollable sets support this; on a TYPE_FORWARD_ONLY set, which getType reports, the
   * inner call throws SQLException.
   */
  public boolean last() throws SQLException {
    return delegate.last();
  }

  public boolean first() throws SQLException {
    return delegate.first();
  }

  /**
   * Closes the inner set itself, so every holder of the same inner reference sees it closed, and
   * isClosed returns true from then on.
   */
  public void close() throws SQLException {
    delegate.close();
  }

  public int getType() throws SQLException {
    return delegate.getType();
  }

  /**
   * The Java type returned is chosen by the inner set from the column's SQL type, and a SQL NULL
   * comes back as null.
   */
  public Object getObject(int columnIndex) throws SQLException {
    return delegate.getObject(columnIndex);
  }

  /**
   * The map goes to the inner set unchanged; it names the Java class to build for each SQL
   * user-defined type.
   */
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
    return delegate.getObject(columnLabel, map);
  }

  public Object getObject(String columnLabel) throws SQLException {
    return delegate.getObject(columnLabel);
  }

  /**
   * The conversion to the requested class happens inside the inner set; a class it cannot produce
   * comes back as SQLException from there.
   */
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return delegate.getObject(columnLabel, type);
  }

  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
    return delegate.getObject(columnIndex, map);
  }

  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    return delegate.getObject(columnIndex, type);
  }

  public Ref getRef(String columnLabel) throws SQLException {
    return delegate.getRef(columnLabel);
  }

  public Ref getRef(int columnIndex) throws SQLException {
    return delegate.getRef(columnIndex);
  }

  /**
   * The mirror of next: a false result means the cursor now sits before the first row. Like last,
   * this needs a scrollable set.
   */
  public boolean previous() throws SQLException {
    return delegate.previous();
  }

  public Array getArray(int columnIndex) throws SQLException {
    return delegate.getArray(columnIndex);
  }

  public Array getArray(String columnLabel) throws SQLException {
    return delegate.getArray(columnLabel);
  }

  /**
   * Positive rows count from the start and negative ones from the end. On a 10-row set,
   * absolute(1) and absolute(-10) both reach row 1, and absolute(-1) reaches row 10. absolute(0)
   * moves before the first row and returns false.
   */
  public boolean absolute(int row) throws SQLException {
    return delegate.absolute(row);
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    return delegate.getTimestamp(columnIndex);
  }

  /**
   * The calendar gives the time zone the inner set uses to build the value when the database
   * stores no zone of its own.
   */
  public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException {
    return delegate.getTimestamp(columnLabel, calendar);
  }

  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return delegate.getTimestamp(columnLabel);
  }

  public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException {
    return delegate.getTimestamp(columnIndex, calendar);
  }

  public String getString(String columnLabel) throws SQLException {
    return delegate.getString(columnLabel);
  }

  public String getString(int columnIndex) throws SQLException {
    return delegate.getString(columnIndex);
  }

  /**
   * The scale is passed as given and applied by the inner set; the wrapper neither checks nor
   * rounds it.
   */
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    return delegate.getBigDecimal(columnLabel, scale);
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return delegate.getBigDecimal(columnIndex);
  }

  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return delegate.getBigDecimal(columnLabel);
  }

  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    return delegate.getBigDecimal(columnIndex, scale);
  }

  public Time getTime(int columnIndex, Calendar calendar) throws SQLException {
    return delegate.getTime(columnIndex, calendar);
  }

  public Time getTime(String columnLabel, Calendar calendar) throws SQLException {
    return delegate.getTime(columnLabel, calendar);
  }

  public Time getTime(int columnIndex) throws SQLException {
    return delegate.getTime(columnIndex);
  }

  public Time getTime(String columnLabel) throws SQLException {
    return delegate.getTime(columnLabel);
  }

  /**
   * As with every updater here, the value stays staged in the inner set until updateRow or
   * insertRow, and cancelRowUpdates or refreshRow can drop it first.
   */
  public void updateTime(int columnIndex, Time time) throws SQLException {
    delegate.updateTime(columnIndex, time);
  }

  public void updateTime(String columnLabel, Time time) throws SQLException {
    delegate.updateTime(columnLabel, time);
  }

  public Date getDate(int columnIndex) throws SQLException {
    return delegate.getDate(columnIndex);
  }

  public Date getDate(String columnLabel) throws SQLException {
    return delegate.getDate(columnLabel);
  }

  /**
   * Same calendar rule as getTimestamp: the zone in the calendar is used only when the database
   * stores none.
   */
  public Date getDate(int columnIndex, Calendar calendar) throws SQLException {
    return delegate.getDate(columnIndex, calendar);
  }

  public Date getDate(String columnLabel, Calendar calendar) throws SQLException {
    return delegate.getDate(columnLabel, calendar);
  }

  /**
   * A stored value that is not a well-formed URL makes the inner set throw SQLException.
   */
  public URL getURL(String columnLabel) throws SQLException {
    return delegate.getURL(columnLabel);
  }

  public URL getURL(int columnIndex) throws SQLException {
    return delegate.getURL(columnIndex);
  }

  /**
   * Moves by a count from the current row. From row 3, relative(2) reaches row 5, relative(-3)
   * moves before the first row and returns false, and relative(0) stays on row 3.
   */
  public boolean relative(int rows) throws SQLException {
    return delegate.relative(rows);
  }

  /**
   * Only a hint for how many rows the inner set fetches per round trip. 0 leaves the choice to the
   * driver, and a negative value makes it throw SQLException.
   */
  public void setFetchSize(int rows) throws SQLException {
    delegate.setFetchSize(rows);
  }

  public void setFetchDirection(int direction) throws SQLException {
    delegate.setFetchDirection(direction);
  }

  /**
   * Reports on the last getter that reached the inner set, so it must follow that getter directly.
   * A subclass getter that returns without calling the inner set leaves this answer describing an
   * earlier read.
   */
  public boolean wasNull() throws SQLException {
    return delegate.wasNull();
  }

  /**
   * The stream reads from the inner set's current row, so it must be read fully before the cursor
   * moves or another column is read.
   */
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    return delegate.getAsciiStream(columnLabel);
  }

  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    return delegate.getAsciiStream(columnIndex);
  }

  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    return delegate.getUnicodeStream(columnIndex);
  }

  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    return delegate.getUnicodeStream(columnLabel);
  }

  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    return delegate.getBinaryStream(columnLabel);
  }

  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    return delegate.getBinaryStream(columnIndex);
  }

  /**
   * Returns the inner set's warning chain, or null when it has none; clearWarnings below empties
   * that same chain.
   */
  public SQLWarning getWarnings() throws SQLException {
    return delegate.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    delegate.clearWarnings();
  }

  public String getCursorName() throws SQLException {
    return delegate.getCursorName();
  }

  /**
   * Describes the inner set's columns. Its indexes match the index overloads here, since every
   * forward passes indexes through unchanged.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    return delegate.getMetaData();
  }

  /**
   * Maps a label to the 1-based index the inner set uses; when labels repeat, the first matching
   * column is the one found.
   */
  public int findColumn(String columnLabel) throws SQLException {
    return delegate.findColumn(columnLabel);
  }

  public Reader getCharacterStream(String columnLabel) throws SQLException {
    return delegate.getCharacterStream(columnLabel);
  }

  public Reader getCharacterStream(int columnIndex) throws SQLException {
    return delegate.getCharacterStream(columnIndex);
  }

  /**
   * Returns false for a set with no rows, so a true result also shows there is at least one row to
   * read.
   */
  public boolean isBeforeFirst() throws SQLException {
    return delegate.isBeforeFirst();
  }

  public boolean isAfterLast() throws SQLException {
    return delegate.isAfterLast();
  }

  public boolean isFirst() throws SQLException {
    return delegate.isFirst();
  }

  public boolean isLast() throws SQLException {
    return delegate.isLast();
  }

  public void beforeFirst() throws SQLException {
    delegate.beforeFirst();
  }

  public void afterLast() throws SQLException {
    delegate.afterLast();
  }

  /**
   * Returns 0 when there is no current row, such as before the first row or after the last.
   */
  public int getRow() throws SQLException {
    return delegate.getRow();
  }

  public int getFetchDirection() throws SQLException {
    return delegate.getFetchDirection();
  }

  public int getFetchSize() throws SQLException {
    return delegate.getFetchSize();
  }

  /**
   * On a CONCUR_READ_ONLY set, the update, insert and delete calls below throw SQLException from
   * the inner set, so this tells a caller whether they can be used.
   */
  public int getConcurrency() throws SQLException {
    return delegate.getConcurrency();
  }

  public boolean rowUpdated() throws SQLException {
    return delegate.rowUpdated();
  }

  public boolean rowInserted() throws SQLException {
    return delegate.rowInserted();
  }

  public boolean rowDeleted() throws SQLException {
    return delegate.rowDeleted();
  }

  /**
   * Stages SQL NULL for the column. On a NOT NULL column the failure shows up when the row is
   * written, not here.
   */
  public void updateNull(int columnIndex) throws SQLException {
    delegate.updateNull(columnIndex);
  }

  public void updateNull(String columnLabel) throws SQLException {
    delegate.updateNull(columnLabel);
  }

  public void updateBoolean(int columnIndex, boolean b) throws SQLException {
    delegate.updateBoolean(columnIndex, b);
  }

  public void updateBoolean(String columnLabel, boolean b) throws SQLException {
    delegate.updateBoolean(columnLabel, b);
  }

  public void updateByte(int columnIndex, byte b) throws SQLException {
    delegate.updateByte(columnIndex, b);
  }

  public void updateByte(String columnLabel, byte b) throws SQLException {
    delegate.updateByte(columnLabel, b);
  }

  public void updateShort(int columnIndex, short s) throws SQLException {
    delegate.updateShort(columnIndex, s);
  }

  public void updateShort(String columnLabel, short s) throws SQLException {
    delegate.updateShort(columnLabel, s);
  }

  public void updateInt(int columnIndex, int i) throws SQLException {
    delegate.updateInt(columnIndex, i);
  }

  public void updateInt(String columnLabel, int i) throws SQLException {
    delegate.updateInt(columnLabel, i);
  }

  public void updateLong(String columnLabel, long l) throws SQLException {
    delegate.updateLong(columnLabel, l);
  }

  public void updateLong(int columnIndex, long l) throws SQLException {
    delegate.updateLong(columnIndex, l);
  }

  public void updateFloat(int columnIndex, float f) throws SQLException {
    delegate.updateFloat(columnIndex, f);
  }

  public void updateFloat(String columnLabel, float f) throws SQLException {
    delegate.updateFloat(columnLabel, f);
  }

  public void updateDouble(int columnIndex, double d) throws SQLException {
    delegate.updateDouble(columnIndex, d);
  }

  public void updateDouble(String columnLabel, double d) throws SQLException {
    delegate.updateDouble(columnLabel, d);
  }

  public void updateBigDecimal(String columnLabel, BigDecimal bigDecimal) throws SQLException {
    delegate.updateBigDecimal(columnLabel, bigDecimal);
  }

  public void updateBigDecimal(int columnIndex, BigDecimal bigDecimal) throws SQLException {
    delegate.updateBigDecimal(columnIndex, bigDecimal);
  }

  public void updateString(String columnLabel, String string) throws SQLException {
    delegate.updateString(columnLabel, string);
  }

  public void updateString(int columnIndex, String string) throws SQLException {
    delegate.updateString(columnIndex, string);
  }

  public void updateDate(String columnLabel, Date date) throws SQLException {
    delegate.updateDate(columnLabel, date);
  }

  public void updateDate(int columnIndex, Date date) throws SQLException {
    delegate.updateDate(columnIndex, date);
  }

  public void updateTimestamp(String columnLabel, Timestamp timestamp) throws SQLException {
    delegate.updateTimestamp(columnLabel, timestamp);
  }

  public void updateTimestamp(int columnIndex, Timestamp timestamp) throws SQLException {
    delegate.updateTimestamp(columnIndex, timestamp);
  }

  /**
   * Both the int and long length overloads exist, and each forwards to its own counterpart, so the
   * inner set sees the same length type the caller used.
   */
  public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
    delegate.updateAsciiStream(columnLabel, inputStream, length);
  }

  public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
    delegate.updateAsciiStream(columnIndex, inputStream, length);
  }

  public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
    delegate.updateAsciiStream(columnIndex, inputStream, length);
  }

  /**
   * Without a length, the inner set reads the stream to its end when it takes the value.
   */
  public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException {
    delegate.updateAsciiStream(columnIndex, inputStream);
  }

  public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException {
    delegate.updateAsciiStream(columnLabel, inputStream);
  }

  public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
    delegate.updateAsciiStream(columnLabel, inputStream, length);
  }

  public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
    delegate.updateBinaryStream(columnIndex, inputStream, length);
  }

  public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
    delegate.updateBinaryStream(columnLabel, inputStream, length);
  }

  public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
    delegate.updateBinaryStream(columnIndex, inputStream, length);
  }

  public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException {
    delegate.updateBinaryStream(columnLabel, inputStream);
  }

  public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
    delegate.updateBinaryStream(columnLabel, inputStream, length);
  }

  public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException {
    delegate.updateBinaryStream(columnIndex, inputStream);
  }

  public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
    delegate.updateCharacterStream(columnIndex, reader, length);
  }

  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    delegate.updateCharacterStream(columnLabel, reader, length);
  }

  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
    delegate.updateCharacterStream(columnLabel, reader);
  }

  public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
    delegate.updateCharacterStream(columnIndex, reader);
  }

  public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
    delegate.updateCharacterStream(columnLabel, reader, length);
  }

  public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
    delegate.updateCharacterStream(columnIndex, reader, length);
  }

  /**
   * For a BigDecimal value the int is the number of digits after the decimal point; for a stream
   * or reader it is the length; other types ignore it.
   */
  public void updateObject(String columnLabel, Object object, int scaleOrLength) throws SQLException {
    delegate.updateObject(columnLabel, object, scaleOrLength);
  }

  public void updateObject(int columnIndex, Object object) throws SQLException {
    delegate.updateObject(columnIndex, object);
  }

  public void updateObject(int columnIndex, Object object, int scaleOrLength) throws SQLException {
    delegate.updateObject(columnIndex, object, scaleOrLength);
  }

  public void updateObject(String columnLabel, Object object) throws SQLException {
    delegate.updateObject(columnLabel, object);
  }

  /**
   * Valid only while the inner cursor sits on the insert row after moveToInsertRow; a non-nullable
   * column left without a value makes the inner set throw SQLException.
   */
  public void insertRow() throws SQLException {
    delegate.insertRow();
  }

  /**
   * Writes the current row's staged values to the database; calling it while on the insert row
   * throws SQLException.
   */
  public void updateRow() throws SQLException {
    delegate.updateRow();
  }

  public void deleteRow() throws SQLException {
    delegate.deleteRow();
  }

  /**
   * Reloads the current row from the database, dropping any values staged since the last
   * updateRow.
   */
  public void refreshRow() throws SQLException {
    delegate.refreshRow();
  }

  /**
   * Has an effect only between updater calls and updateRow; after updateRow, or with nothing
   * staged, it changes nothing.
   */
  public void cancelRowUpdates() throws SQLException {
    delegate.cancelRowUpdates();
  }

  /**
   * The inner set remembers the current position here, so moveToCurrentRow can return to it once
   * the insert is done.
   */
  public void moveToInsertRow() throws SQLException {
    delegate.moveToInsertRow();
  }

  public void moveToCurrentRow() throws SQLException {
    delegate.moveToCurrentRow();
  }

  /**
   * Returns the inner set's statement as it is, not wrapped. It is null when the inner set did not
   * come from a statement, such as a result set from metadata.
   */
  public Statement getStatement() throws SQLException {
    return delegate.getStatement();
  }

  public Blob getBlob(String columnLabel) throws SQLException {
    return delegate.getBlob(columnLabel);
  }

  /**
   * The Blob belongs to the inner set and, for most drivers, stays usable only while the
   * transaction that read it lasts.
   */
  public Blob getBlob(int columnIndex) throws SQLException {
    return delegate.getBlob(columnIndex);
  }

  public Clob getClob(int columnIndex) throws SQLException {
    return delegate.getClob(columnIndex);
  }

  public Clob getClob(String columnLabel) throws SQLException {
    return delegate.getClob(columnLabel);
  }

  public void updateRef(int columnIndex, Ref ref) throws SQLException {
    delegate.updateRef(columnIndex, ref);
  }

  public void updateRef(String columnLabel, Ref ref) throws SQLException {
    delegate.updateRef(columnLabel, ref);
  }

  /**
   * The length is the byte count the inner set reads from the stream; a stream shorter than that
   * makes it throw SQLException.
   */
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
    delegate.updateBlob(columnLabel, inputStream, length);
  }

  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
    delegate.updateBlob(columnLabel, inputStream);
  }

  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
    delegate.updateBlob(columnIndex, inputStream);
  }

  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
    delegate.updateBlob(columnIndex, inputStream, length);
  }

  public void updateBlob(String columnLabel, Blob blob) throws SQLException {
    delegate.updateBlob(columnLabel, blob);
  }

  public void updateBlob(int columnIndex, Blob blob) throws SQLException {
    delegate.updateBlob(columnIndex, blob);
  }

  public void updateClob(String columnLabel, Clob clob) throws SQLException {
    delegate.updateClob(columnLabel, clob);
  }

  public void updateClob(int columnIndex, Clob clob) throws SQLException {
    delegate.updateClob(columnIndex, clob);
  }

  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
    delegate.updateClob(columnIndex, reader, length);
  }

  public void updateClob(int columnIndex, Reader reader) throws SQLException {
    delegate.updateClob(columnIndex, reader);
  }

  public void updateClob(String columnLabel, Reader reader) throws SQLException {
    delegate.updateClob(columnLabel, reader);
  }

  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
    delegate.updateClob(columnLabel, reader, length);
  }

  public void updateArray(int columnIndex, Array array) throws SQLException {
    delegate.updateArray(columnIndex, array);
  }

  public void updateArray(String columnLabel, Array array) throws SQLException {
    delegate.updateArray(columnLabel, array);
  }

  public RowId getRowId(String columnLabel) throws SQLException {
    return delegate.getRowId(columnLabel);
  }

  public RowId getRowId(int columnIndex) throws SQLException {
    return delegate.getRowId(columnIndex);
  }

  public void updateRowId(int columnIndex, RowId rowId) throws SQLException {
    delegate.updateRowId(columnIndex, rowId);
  }

  public void updateRowId(String columnLabel, RowId rowId) throws SQLException {
    delegate.updateRowId(columnLabel, rowId);
  }

  /**
   * Tells whether the inner set stays open or is closed when its connection commits.
   */
  public int getHoldability() throws SQLException {
    return delegate.getHoldability();
  }

  public boolean isClosed() throws SQLException {
    return delegate.isClosed();
  }

  public void updateNString(String columnLabel, String string) throws SQLException {
    delegate.updateNString(columnLabel, string);
  }

  public void updateNString(int columnIndex, String string) throws SQLException {
    delegate.updateNString(columnIndex, string);
  }

  public void updateNClob(String columnLabel, Reader reader) throws SQLException {
    delegate.updateNClob(columnLabel, reader);
  }

  public void updateNClob(int columnIndex, Reader reader) throws SQLException {
    delegate.updateNClob(columnIndex, reader);
  }

  public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
    delegate.updateNClob(columnIndex, nClob);
  }

  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
    delegate.updateNClob(columnLabel, reader, length);
  }

  public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
    delegate.updateNClob(columnLabel, nClob);
  }

  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
    delegate.updateNClob(columnIndex, reader, length);
  }

  public NClob getNClob(int columnIndex) throws SQLException {
    return delegate.getNClob(columnIndex);
  }

  public NClob getNClob(String columnLabel) throws SQLException {
    return delegate.getNClob(columnLabel);
  }

  /**
   * Each SQLXML from the inner set can be read once; reading it again throws SQLException.
   */
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    return delegate.getSQLXML(columnLabel);
  }

  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    return delegate.getSQLXML(columnIndex);
  }

  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
    delegate.updateSQLXML(columnLabel, xmlObject);
  }

  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
    delegate.updateSQLXML(columnIndex, xmlObject);
  }

  public String getNString(String columnLabel) throws SQLException {
    return delegate.getNString(columnLabel);
  }

  public String getNString(int columnIndex) throws SQLException {
    return delegate.getNString(columnIndex);
  }

  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    return delegate.getNCharacterStream(columnIndex);
  }

  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    return delegate.getNCharacterStream(columnLabel);
  }

  public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
    delegate.updateNCharacterStream(columnIndex, reader);
  }

  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
    delegate.updateNCharacterStream(columnLabel, reader);
  }

  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
    delegate.updateNCharacterStream(columnLabel, reader, length);
  }

  public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
    delegate.updateNCharacterStream(columnIndex, reader, length);
  }

  /**
   * Asks only the inner set, so the wrapper's own class is never matched here; the answer depends
   * on what the inner set implements.
   */
  public <T> T unwrap(Class<T> type) throws SQLException {
    return delegate.unwrap(type);
  }

  /**
   * Same rule as unwrap: a true result means the inner set, not this wrapper, can provide the
   * given type.
   */
  public boolean isWrapperFor(Class<?> type) throws SQLException {
    return delegate.isWrapperFor(type);
  }
}
