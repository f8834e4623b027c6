/*
 * Uses the driver the way a JDBC caller does, through DriverManager, against a local server.
 */
package com.gitee.evsavia.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gitee.evsavia.TestServer;

/**
 * Each test opens a connection to a fresh server, with no properties, and closes both afterwards.
 */
class RestfulDriverTest {
    private TestServer server;
    private Connection connection;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer();
        // DriverManager picks this driver from the jdbc:restful prefix.
        connection = DriverManager.getConnection("jdbc:restful://" + server.host());
    }

    @AfterEach
    void stop() throws Exception {
        // The connection is closed before the server it points at.
        connection.close();
        server.close();
    }

    private ResultSet query(String statement) throws SQLException {
        // Creates a new Statement on each call and does not close it.
        return connection.createStatement().executeQuery(statement);
    }

    @Test
    void getSendsMergedRequestAndReadsRows() throws Exception {
        Properties props = new Properties();
        props.setProperty("header.X-Prop", "p");
        // An array of objects gives one row per element, with the columns id then name.
        server.reply(200, "application/json", "[{\"id\":1,\"name\":\"ann\"},{\"id\":2,\"name\":\"bob\"}]");
        try (Connection c = DriverManager.getConnection("jdbc:restful://" + server.host()
                + "?defaultPath=/api/&defaultHeader=X-Url%3Du", props)) {
            ResultSet rs = c.createStatement().executeQuery("GET /users PARAM: page=1 HEADER: Accept=application/json");
            assertEquals("/api/users?page=1", server.uri);
            assertEquals("u", server.headers.getFirst("X-Url"));
            assertEquals("p", server.headers.getFirst("X-Prop"));
            assertEquals("application/json", server.headers.getFirst("Accept"));
            assertTrue(rs.next());
            // Column 1 is id, read as an int; name is read by its label.
            assertEquals(1, rs.getInt(1));
            assertEquals("ann", rs.getString("name"));
            assertTrue(rs.next());
            assertEquals("bob", rs.getString(2));
            assertFalse(rs.next());
            // Once next has returned false, there is no current row, so reading a column throws.
            assertThrows(SQLException.class, () -> rs.getString(1));
        }
        // No registered driver accepts this prefix, so DriverManager reports "No suitable driver".
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:other://x"));
        assertTrue(e.getMessage().startsWith("No suitable driver"), e.getMessage());
    }

    @Test
    void sendsBodiesWithTheirContentTypes() throws Exception {
        // A body that looks like JSON is sent as application/json, while the form-style name=bob
        // is sent as application/x-www-form-urlencoded.
        query("POST /users BODY: {\"name\":\"ann\"}");
        assertEquals("POST", server.method);
        assertEquals("{\"name\":\"ann\"}", server.body);
        assertTrue(server.headers.getFirst("Content-Type").startsWith("application/json"));

        query("PUT /users/1 BODY: name=bob");
        assertEquals("PUT", server.method);
        assertEquals("name=bob", server.body);
        assertTrue(server.headers.getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));

        query("DELETE /users/1");
        assertEquals("DELETE", server.method);
        // A statement with no BODY sends an empty body.
        assertEquals("", server.body);
        // The HEAD reply carries no body, so the result has no rows.
        assertFalse(query("HEAD /users").next());
        assertEquals("HEAD", server.method);
        assertEquals("", server.body);
    }

    @Test
    void readsReplyShapes() throws Exception {
        // One object gives one row, and the nested object b flattens to the column b.c, making
        // three columns: a, b.c and tags.
        server.reply(200, "application/json", "{\"a\":null,\"b\":{\"c\":true},\"tags\":[\"x\",1]}");
        ResultSet rs = query("GET /one");
        ResultSetMetaData meta = rs.getMetaData();
        assertEquals(3, meta.getColumnCount());
        assertEquals("b.c", meta.getColumnName(2));
        assertEquals("tags", meta.getColumnLabel(3));
        assertTrue(rs.next());
        // A JSON null reads as a null string with wasNull true, and as 0 from getInt.
        assertNull(rs.getString("a"));
        assertTrue(rs.wasNull());
        assertEquals(0, rs.getInt("a"));
        // Column lookup ignores case, so "B.C" finds b.c.
        assertTrue(rs.getBoolean("B.C"));
        assertFalse(rs.wasNull());
        // An array value comes back as a list of strings, so the number 1 becomes "1".
        assertEquals(Arrays.asList("x", "1"), rs.getObject("tags"));
        assertThrows(SQLException.class, () -> rs.findColumn("missing"));
        assertFalse(rs.next());

        // An array of scalars gives a single column named value, with one row per element, and
        // getObject returns "4" as a string.
        server.reply(200, "application/json", "[3,4]");
        ResultSet scalars = query("GET /numbers");
        assertEquals("value", scalars.getMetaData().getColumnName(1));
        assertTrue(scalars.next());
        assertEquals(3, scalars.getInt("value"));
        assertTrue(scalars.next());
        assertEquals("4", scalars.getObject(1));

        server.reply(200, "application/json", "null");
        // A reply of null yields no rows.
        assertFalse(query("GET /nothing").next());
    }

    @Test
    void isValidFollowsTheServer() throws Exception {
        // isValid is true while the server answers and false once it is closed.
        assertTrue(connection.isValid(1));
        server.close();
        assertFalse(connection.isValid(1));
    }

    @Test
    void failuresReachTheCallerAsSqlException() throws Exception {
        // Empty text, a method with no path, and PATCH all raise SQLException.
        for (String statement : new String[] {"", "GET", "PATCH /users"}) {
            assertThrows(SQLException.class, () -> query(statement), statement);
        }
        server.reply(404, "application/json", "{}");
        SQLException notFound = assertThrows(SQLException.class, () -> query("GET /users/9"));
        // The HTTP status becomes the error code and appears in the message.
        assertEquals(404, notFound.getErrorCode());
        assertTrue(notFound.getMessage().contains("404"), notFound.getMessage());

        server.reply(200, "application/json", "{broken");
        // A reply body that is not valid JSON raises SQLException.
        assertThrows(SQLException.class, () -> query("GET /users"));

        server.close();
        // A refused connection also reaches the caller as SQLException.
        assertThrows(SQLException.class, () -> query("GET /users"));
    }
}
