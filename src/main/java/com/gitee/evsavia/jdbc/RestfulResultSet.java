/*
 * The rows of one RestfulResult, read forward only. A JSON array body gives one row per element
 * and any other body with data one row. The columns are the result's field names, 1-based; column
 * "b.c" reads JSON pointer "/b/c" of the row, and a row that is not an object is read whole.
 */
package com.gitee.evsavia.jdbc;

import com.fasterxml.jackson.databind.JsonNode;
import com.gitee.evsavia.core.RestfulResult;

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
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every row is built in the constructor from a body already held in memory, and next() only moves
 * an index over that list; nothing is fetched later. The getters work out a JSON pointer for the
 * column, read it through the current row's RestfulResult, and record whether the value was null
 * for wasNull().
 */
public class RestfulResultSet implements ResultSet {

    /**
     * Kept only so getStatement can return it; nothing else in this class reads it.
     */
    private final Statement statement;
    /**
     * Column number n maps to index n - 1 of this list, which is why findColumn returns i + 1; the
     * same names apply to every row.
     */
    private final List<String> columns;
    /**
     * Built from the same list of names, and pointer() reads names through it, so its
     * getColumnName decides which path each column reads.
     */
    private final RestfulResultSetMetaData metaData;
    /**
     * One RestfulResult per row: for an array body each element is wrapped on its own; otherwise
     * the list holds the whole result or stays empty.
     */
    private final List<RestfulResult> rows = new ArrayList<>();
    /**
     * The cursor: -1 before the first next(), 0 to size - 1 on a row, and rows.size() once past
     * the end; it never moves back.
     */
    private int row = -1;
    /**
     * Holds the result of the last read that went through track; it is not reset by next(), so
     * before any read on a new row it still reflects the previous row.
     */
    private boolean wasNull;
    /**
     * Set by close() and read only by isClosed(); next() and the getters do not check it.
     */
    private boolean closed;

    public RestfulResultSet(Statement statement, RestfulResult result) {
        this.statement = statement;
        // The field names come from the whole result, not from each element, so an element that
        // lacks a field is still looked up by that field's pointer.
        this.columns = result.getFieldNames();
        this.metaData = new RestfulResultSetMetaData(columns);
        JsonNode body = result.getJsonBody();
        // An array body such as [{"a":1},{"a":2}] gives two rows, {"a":1} and {"a":2}; an empty
        // array gives no rows, and the hasData branch is not tried.
        if (body != null && body.isArray()) {
            for (JsonNode element : body) {
                // Each element is wrapped by RestfulResult.fromJsonNode, so a row is read with the
                // same RestfulResult getters as a whole response.
                rows.add(RestfulResult.fromJsonNode(element));
            }
        } else if (result.hasData()) {
            // A body that is not an array, such as the object {"a":1}, becomes a single row that
            // is the result itself; when hasData is false the list stays empty and the first
            // next() returns false.
            rows.add(result);
        }
    }

    @Override
    public boolean next() {
        // The guard stops the cursor at rows.size(), so extra calls after the end keep returning
        // false. With two rows the cursor goes -1 to 0 (true), 0 to 1 (true), then 1 to 2 (false)
        // and stays at 2; with no rows the first call goes -1 to 0 and returns false.
        if (row < rows.size()) {
            row++;
        }
        return row < rows.size();
    }

    private RestfulResult currentRow() throws SQLException {
        // Covers both reading before the first next(), when row is -1, and reading after next()
        // returned false, when row equals rows.size().
        if (row < 0 || row >= rows.size()) {
            throw new SQLException("No current row");
        }
        // Every getter reaches the row data through this method, so any read with no current row
        // fails here with "No current row".
        return rows.get(row);
    }

    /**
     * The JSON pointer of a column in the current row: "b.c" becomes "/b/c", and a row that is
     * not an object, such as an element of an array of scalars, is read whole with "".
     */
    private String pointer(int columnIndex) throws SQLException {
        // currentRow() runs first, so a read with no current row fails before the column name is
        // looked up.
        JsonNode node = currentRow().getJsonBody();
        // The name comes from the metadata, so columnIndex is 1-based, the same numbering the
        // metadata uses.
        String column = metaData.getColumnName(columnIndex);
        // Each dot starts a new pointer segment: "address.city" gives "/address/city", so a field
        // whose own name holds a dot cannot be read as one key. When the row is not an object,
        // every column gives "", so for the body [1,2] any column reads 1 on the first row and 2
        // on the second.
        return node.isObject() ? "/" + column.replace(".", "/") : "";
    }

    /**
     * Records nullness on the boxed value, before getInt or getBoolean turn a null into 0 or
     * false, so wasNull() can still tell a missing value from a real one.
     */
    private <T> T track(T value) {
        wasNull = value == null;
        return value;
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        // The value is RestfulResult.getString at the column's pointer; a null result returns null
        // and sets wasNull.
        return track(currentRow().getString(pointer(columnIndex)));
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        // A null value gives 0, so a caller has to call wasNull() to tell a missing number from a
        // stored 0.
        Integer value = track(currentRow().getInt(pointer(columnIndex)));
        return value == null ? 0 : value;
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        Boolean value = track(currentRow().getBoolean(pointer(columnIndex)));
        // A null value gives false, so, as with getInt, only wasNull() tells a missing value from
        // a stored false.
        return value != null && value;
    }

    /**
     * A JSON array value comes back as the list from RestfulResult.getArray, anything else as
     * getString gives it.
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException {
        // The pointer is worked out first, which also checks that there is a current row, so the
        // currentRow() call on the next line does not fail.
        String pointer = pointer(columnIndex);
        RestfulResult current = currentRow();
        // The node at the pointer is read once to choose between the two getters; whichever getter
        // is chosen, track records whether its result is null.
        return track(current.getNode(pointer).isArray()
                ? current.getArray(pointer) : current.getString(pointer));
    }

    @Override
    public String getString(String columnLabel) throws SQLException {
        // findColumn runs first, so an unknown label fails with "No such column" even when there
        // is no current row; each label getter then behaves the same as its index form.
        return getString(findColumn(columnLabel));
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    /**
     * Labels are matched without regard to case, as JDBC asks.
     */
    @Override
    public int findColumn(String columnLabel) throws SQLException {
        // A linear scan in field order where the first match wins: with columns ["id", "ID"],
        // findColumn("Id") returns 1 and column 2 cannot be reached by label. A null label matches
        // nothing, because equalsIgnoreCase(null) is false, so it throws.
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).equalsIgnoreCase(columnLabel)) {
                return i + 1;
            }
        }
        // Any label that is not among the field names throws here, rather than returning 0 or -1.
        throw new SQLException("No such column: " + columnLabel);
    }

    @Override
    public boolean wasNull() {
        // Reflects only the last getter that reached track; a getter that threw before that point
        // leaves the earlier value in place.
        return wasNull;
    }

    @Override
    public ResultSetMetaData getMetaData() {
        // The same instance on every call, built once in the constructor.
        return metaData;
    }

    @Override
    public Statement getStatement() {
        // The statement passed to the constructor, returned unchanged.
        return statement;
    }

    @Override
    public void close() {
        // Only the flag changes: the rows stay in memory and no other method checks it, so next()
        // and the getters behave as before.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    // Every other method of the interface is not supported.
    public byte getByte(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only getString, getInt, getBoolean and getObject read values, in both their index and label
     * forms; for a long, double, date or any other type, read the column with getString and
     * convert the text.
     */
    public short getShort(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public long getLong(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public float getFloat(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public double getDouble(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * There is no binary or stream access to a column's value.
     */
    public byte[] getBytes(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte getByte(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public short getShort(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public long getLong(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public float getFloat(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public double getDouble(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public byte[] getBytes(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Warnings are not tracked; this throws instead of returning null.
     */
    public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The cursor position is kept only inside next() and currentRow(), so these position checks
     * throw instead of reporting it.
     */
    public boolean isBeforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isAfterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The cursor moves only forward, one step per next(); any jump, rewind or step back throws.
     */
    public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean absolute(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean relative(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * All rows are already in memory when the constructor returns, so fetch direction and fetch
     * size have nothing to control, and setting or reading them throws.
     */
    public void setFetchDirection(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchSize(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * These throw instead of reporting the type and concurrency, even though this result set can
     * only move forward and can only be read.
     */
    public int getType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * No row is ever changed here, so the change checks and every update method below throw
     * instead of editing the rows list.
     */
    public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Type maps are not used; getObject returns a List for a JSON array and otherwise the result
     * of getString.
     */
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * JSON arrays are reached through getObject, which returns the list from
     * RestfulResult.getArray, not through a java.sql.Array.
     */
    public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(int columnIndex, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(String columnLabel, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(int columnIndex, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(String columnLabel, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * No row ids, XML values or national-character strings are offered.
     */
    public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Reads that convert to a given class throw; getObject without a class is the only way to get
     * a non-text value.
     */
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Unwrapping throws too, so callers cannot reach the RestfulResultSet through the JDBC wrapper
     * methods.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
