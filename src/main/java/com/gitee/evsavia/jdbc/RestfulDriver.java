/*
 * The JDBC entry point for jdbc:restful:// URLs. It registers itself with DriverManager when the
 * class loads, and connect turns the URL and properties into a RestfulClient through UrlParser
 * and wraps it in a RestfulConnection.
 */
package com.gitee.evsavia.jdbc;

import com.gitee.evsavia.core.RestfulClient;
import com.gitee.evsavia.core.UrlParser;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class RestfulDriver implements Driver {

    private static final String URL_PREFIX = "jdbc:restful://";

    static {
        try {
            DriverManager.registerDriver(new RestfulDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Returns null for a URL of another scheme, as JDBC asks, so DriverManager tries the next
     * driver.
     */
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        try {
            return new RestfulConnection(new RestfulClient(UrlParser.parse(url, info)));
        } catch (IOException e) {
            throw new SQLException("Cannot connect to " + url + ": " + e.getMessage(), e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
