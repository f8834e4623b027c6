/*
 * Column names of a RestfulResultSet, 1-based. A column's label is its name, such as "b.c" for a
 * nested field.
 */
package com.gitee.evsavia.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

/**
 * Exposes a fixed list of column names through ResultSetMetaData, where column number i reads list
 * index i - 1, and only the name, label and count are answered.
 */
public class RestfulResultSetMetaData implements ResultSetMetaData {

    /**
     * Stored as passed in with no copy, so the list's order fixes the column numbers and any later
     * change the caller makes to it shows here too.
     */
    private final List<String> columns;

    public RestfulResultSetMetaData(List<String> columns) {
        this.columns = columns;
    }

    @Override
    public int getColumnCount() {
        // An empty list gives 0, and then every column number fails the range check in
        // getColumnName.
        return columns.size();
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        // With three columns, 0 and 4 throw here while 1 to 3 pass, so callers get SQLException
        // instead of the IndexOutOfBoundsException List.get would throw.
        if (column < 1 || column > columns.size()) {
            throw new SQLException("Column index out of range: " + column);
        }
        // Converts from 1-based to 0-based: column 2 reads list index 1, such as "b.c" for the
        // columns a, b.c, tags.
        return columns.get(column - 1);
    }

    @Override
    public String getColumnLabel(int column) throws SQLException {
        // Delegates so the label always equals the name and shares its range check.
        return getColumnName(column);
    }

    // Every other method of the interface is not supported.
    public boolean isAutoIncrement(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * SQLFeatureNotSupportedException extends SQLException, so callers that catch SQLException
     * also catch these.
     */
    public boolean isCaseSensitive(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isSearchable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isCurrency(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int isNullable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isSigned(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getColumnDisplaySize(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getSchemaName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getPrecision(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getScale(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getTableName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getCatalogName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getColumnType(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getColumnTypeName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isReadOnly(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWritable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isDefinitelyWritable(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getColumnClassName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * isWrapperFor throws rather than returning false, so a caller cannot use it to test before
     * calling unwrap.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
