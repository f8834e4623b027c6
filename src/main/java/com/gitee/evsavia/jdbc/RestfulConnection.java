/*
 * A JDBC connection over one RestfulClient. Statements share the client, isValid pings the host,
 * and closing the connection closes the client.
 */
package com.gitee.evsavia.jdbc;

import com.gitee.evsavia.core.RestfulClient;

import java.io.IOException;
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
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection's only state of its own is the closed flag; createStatement passes each new
 * statement this connection and its own client object, and close() closes that client.
 */
public class RestfulConnection implements Connection {

    /**
     * Owned by this connection: close() closes it, and every statement created here is handed this
     * same reference.
     */
    private final RestfulClient client;
    /**
     * Set only by close() and read only by isValid and isClosed; it starts false and is never
     * reset.
     */
    private boolean closed;

    /**
     * The client is stored as given, with no ping or other check, so a bad host shows up only when
     * isValid or a statement uses the client.
     */
    public RestfulConnection(RestfulClient client) {
        this.client = client;
    }

    @Override
    public Statement createStatement() {
        // Each call builds a new statement bound to this connection and the shared client; no list
        // of statements is kept, so close() does not reach them.
        return new RestfulStatement(this, client);
    }

    /**
     * True when the host sends any reply within the given seconds, false when it cannot be
     * reached or the connection is closed.
     */
    @Override
    public boolean isValid(int timeout) {
        // Checked before the ping, so a closed connection returns false without touching the
        // client.
        if (closed) {
            return false;
        }
        try {
            // JDBC gives the timeout in seconds and the ping takes milliseconds, so 5 becomes
            // 5000; any reply counts, whatever it says.
            client.ping(timeout * 1000);
            return true;
        } catch (IOException e) {
            // Only an IOException from the ping maps to false; any other exception passes through
            // to the caller.
            return false;
        }
    }

    @Override
    public void close() throws SQLException {
        // The flag is set before the client is closed, so isClosed reports true even when closing
        // the client fails below; a second close() call closes the client again.
        closed = true;
        try {
            client.close();
        } catch (IOException e) {
            // The IOException stays attached as the cause, so its stack trace is not lost.
            throw new SQLException("Failed to close the client: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    // Every other method of the interface is not supported.
    public PreparedStatement prepareStatement(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only plain statements are offered; prepared and callable statements are not.
     */
    public CallableStatement prepareCall(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String nativeSQL(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Transactions are not offered at all, so autocommit, commit and rollback all throw, including
     * the call that only reads the autocommit setting.
     */
    public void setAutoCommit(boolean flag) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean getAutoCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void commit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * No DatabaseMetaData is offered; tools that ask for it before running a query get this
     * exception.
     */
    public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setReadOnly(boolean flag) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCatalog(String catalog) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getCatalog() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTransactionIsolation(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Warnings are not tracked; this throws instead of returning null when there are no warnings.
     */
    public SQLWarning getWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void clearWarnings() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only the no-argument createStatement is offered; asking for any result set type, concurrency
     * or holdability throws, even if the values asked for are the defaults.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setHoldability(int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Connection declares only SQLClientInfoException on both setClientInfo methods, so they throw
     * that type instead of SQLFeatureNotSupportedException.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public String getClientInfo(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * There is no way to stop the connection from another thread, and no network timeout can be
     * set on it.
     */
    public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNetworkTimeout(Executor executor, int value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Unwrapping throws too, so callers cannot reach the RestfulConnection through the JDBC
     * wrapper methods.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
