/*
 * Local HTTP server for the tests, on 127.0.0.1 and a free port. It records the last request it
 * receives and answers every request with the status, content type and body last set by reply.
 */
package com.gitee.evsavia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/**
 * Implements AutoCloseable so a test can close it in teardown or a try-with-resources block.
 */
public class TestServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * These four fields are written on the server's handler thread and read on the test thread;
     * volatile makes each write visible there, and every request overwrites all four.
     */
    public volatile String method;
    public volatile String uri;
    public volatile String body;
    public volatile Headers headers;
    /**
     * Until reply is called, every request gets 200, application/json and the body "{}".
     */
    private volatile int status = 200;
    private volatile String contentType = "application/json";
    private volatile String replyBody = "{}";

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which host() reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every request path.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            headers = exchange.getRequestHeaders();
            body = read(exchange.getRequestBody());
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells sendResponseHeaders there is no body, which a HEAD reply must
            // not carry.
            boolean none = out.length == 0 || "HEAD".equals(method);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, none ? -1 : out.length);
            if (!none) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until the stream reports its end, then decodes the bytes as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Applies to every later request until it is called again.
     */
    public void reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.replyBody = body;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, so a later request from a test fails to connect.
        server.stop(0);
    }
}
