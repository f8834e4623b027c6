/*
 * Runs statements through UrlParser, RestfulClient and RestfulExecutor against a local server and
 * checks what the server receives and what comes back.
 */
package com.gitee.evsavia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gitee.evsavia.TestServer;

/**
 * Each test gets a fresh server from start and loses it in stop.
 */
class RestfulExecutorTest {
    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer();
    }

    @AfterEach
    void stop() {
        server.close();
    }

    private RestfulClient client(String query, Properties props) throws Exception {
        // props may be null, as joinsDefaultPathWithOneSlash passes it.
        return new RestfulClient(UrlParser.parse("jdbc:restful://" + server.host() + query, props));
    }

    @Test
    void sendsMergedRequestAndReadsReplyByPointer() throws Exception {
        Properties props = new Properties();
        // Sent as the header X-Prop, as the check on X-Prop shows.
        props.setProperty("header.X-Prop", "p");
        server.reply(200, "application/json", "{\"data\":[{\"name\":\"ann\"}]}");
        try (RestfulClient client = client(
                "?defaultPath=/api/&defaultHeader=X-Url%3Du&defaultHeader=Accept%3Dtext/plain", props)) {
            RestfulResult result = RestfulExecutor.execute(client,
                    "get /users PARAM: page=1 HEADER: accept=application/json");
            assertEquals("GET", server.method);
            // "/api/" and "/users" join with one slash, and PARAM becomes the query string.
            assertEquals("/api/users?page=1", server.uri);
            assertEquals("u", server.headers.getFirst("X-Url"));
            assertEquals("p", server.headers.getFirst("X-Prop"));
            // The statement's lowercase accept header replaces the URL's Accept of text/plain.
            assertEquals("application/json", server.headers.getFirst("Accept"));
            assertTrue(result.isSuccess());
            // A pointer to a scalar gives its text, while "/data" points at an array and yields
            // its JSON text.
            assertEquals("ann", result.getString("/data/0/name"));
            assertEquals("[{\"name\":\"ann\"}]", result.getString("/data"));

            RestfulExecutor.execute(client, "GET /users PARAM: q=a b&c=\u00c5");
            // All of "a b&c=Å" stays the value of q: the space becomes %20, & and = are escaped,
            // and Å becomes its UTF-8 bytes C3 85.
            assertEquals("/api/users?q=a%20b%26c%3D%C3%85", server.uri);

            // A newline before BODY separates it just as a space does.
            RestfulExecutor.execute(client, "POST /users\nBODY: {\"name\": \"bob\"}");
            assertEquals("{\"name\": \"bob\"}", server.body);
            // startsWith allows a charset parameter after the media type.
            assertTrue(server.headers.getFirst("Content-Type").startsWith("application/json"));
        }
    }

    @Test
    void joinsDefaultPathWithOneSlash() throws Exception {
        // Covers a trailing slash, no slash on either side, a slash on one side, and an empty
        // default path.
        String[][] cases = {{"/api/", "/users"}, {"/api", "users"}, {"/api", "/users"}, {"", "users"}};
        for (String[] c : cases) {
            try (RestfulClient client = client("?defaultPath=" + c[0], null)) {
                RestfulExecutor.execute(client, "GET " + c[1]);
                // The third argument names the failing pair in the assertion message.
                assertEquals(c[0].isEmpty() ? "/users" : "/api/users", server.uri, c[0] + " + " + c[1]);
            }
        }
    }
}
