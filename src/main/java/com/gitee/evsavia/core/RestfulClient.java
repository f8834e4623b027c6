/*
 * Sends HTTP requests to a single host for the driver and returns each response fully read into
 * memory. The constructor takes the host, default path, method, headers and timeouts from a
 * ParsedUrl and builds one Apache HttpClient, which every call uses until close. execute merges
 * default and per-call headers. createRequest turns the method, path, query params and body into a
 * request, and buildPath prefixes the default path. Each reply is wrapped in HttpResponseWrapper,
 * which copies the status, headers and body text when it is built. ping sends a HEAD to the root
 * path to check that the host can be reached.
 */
package com.gitee.evsavia.core;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

public class RestfulClient implements Closeable {
    /**
     * Built once in the constructor and released by close; every request made by this instance
     * goes through it.
     */
    private final CloseableHttpClient httpClient;
    /**
     * Target of every request; the request objects carry only a path, so the host always comes
     * from this field.
     */
    private final HttpHost host;
    private final String defaultPath;
    private final String defaultMethod;
    private final int connectTimeout;
    private final int socketTimeout;
    private final Map<String, String> defaultHeaders;

    /**
     * Uses only the first entry of the hosts array and ignores any others. Throws IOException when
     * the array is null or empty.
     */
    public RestfulClient(UrlParser.ParsedUrl parsed) throws IOException {
        String[] hosts = parsed.getHosts();
        if (hosts == null || hosts.length == 0) {
            throw new IOException("No hosts specified");
        }
        
        this.host = parseHost(hosts[0]);
        this.defaultPath = parsed.getDefaultPath();
        this.defaultMethod = parsed.getDefaultMethod();
        this.defaultHeaders = parsed.getDefaultHeaders();
        // Timeouts are in milliseconds, as RequestConfig expects. They become the default config
        // for every request, and ping replaces only the connect timeout.
        this.connectTimeout = parsed.getConnectTimeout();
        this.socketTimeout = parsed.getSocketTimeout();
        
        try {
            // Default JVM trust store and standard hostname verification
            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(
                    new SSLContextBuilder().loadTrustMaterial((KeyStore) null, null).build(),
                    SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            
            this.httpClient = HttpClients.custom()
                    .setSSLSocketFactory(sslSocketFactory)
                    .setDefaultRequestConfig(RequestConfig.custom()
                            .setConnectTimeout(connectTimeout)
                            .setSocketTimeout(socketTimeout)
                            .build())
                    .build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // The checked SSL setup exceptions are folded into IOException, so callers handle one
            // failure type.
            throw new IOException("Failed to initialize SSL context", e);
        }
    }

    private HttpHost parseHost(String hostStr) throws IOException {
        String h = hostStr.trim();
        if (h.startsWith("http://") || h.startsWith("https://")) {
            try {
                URI uri = new URI(h);
                return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
            } catch (Exception e) {
                throw new IOException("Invalid host: " + h, e);
            }
        } else {
            // lastIndexOf takes the final colon, so the text after it is the port. A non-numeric
            // port makes Integer.parseInt throw NumberFormatException, which is not wrapped.
            int colon = h.lastIndexOf(':');
            // A colon at index 0 does not count as a port separator, so such text falls through
            // and becomes the whole host name on port 80.
            if (colon > 0) {
                String hostPart = h.substring(0, colon);
                int port = Integer.parseInt(h.substring(colon + 1));
                return new HttpHost(hostPart, port, "http");
            } else {
                return new HttpHost(h, 80, "http");
            }
        }
    }

    /**
     * Sends one request to the configured host and returns its fully read response. Both header
     * maps go into one case-insensitive TreeMap, so a per-call header overrides a default header
     * of the same name in any case. For example, default "Accept: text/plain" plus call header
     * "accept: application/json" leaves only the JSON value. The wrapper keeps the underlying
     * response, and its close releases it.
     */
    public HttpResponseWrapper execute(String method, String path, Map<String, String> params, 
                                       Map<String, String> headers, String body) throws IOException {
        Map<String, String> mergedHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (!defaultHeaders.isEmpty()) {
            mergedHeaders.putAll(defaultHeaders);
        }
        if (headers != null && !headers.isEmpty()) {
            mergedHeaders.putAll(headers);
        }
        
        HttpRequestBase request = createRequest(method, path, params, mergedHeaders, body);
        
        try {
            // HttpResponseWrapper reads the body in its constructor, so a read error also ends up
            // in the catch below.
            CloseableHttpResponse response = httpClient.execute(host, request);
            return new HttpResponseWrapper(response);
        } catch (IOException e) {
            // Aborting discards the connection instead of leaving it half used; the original
            // exception is then rethrown unchanged.
            request.abort();
            throw e;
        }
    }

    /**
     * The method name is upper-cased first, so "get" and "GET" behave the same. Only GET, POST,
     * PUT, DELETE and HEAD are accepted; any other name throws IOException. A body is attached
     * only for POST and PUT, and only when it is non-empty; other methods drop it.
     */
    private HttpRequestBase createRequest(String method, String path, Map<String, String> params,
                                          Map<String, String> headers, String body) throws IOException {
        String fullPath = buildPath(path, params);
        method = method.toUpperCase();
        HttpRequestBase request;

        switch (method) {
            case "GET":
                request = new HttpGet(fullPath);
                break;
            case "POST":
                request = new HttpPost(fullPath);
                if(null != body && !body.isEmpty()){
                    ((HttpPost) request).setEntity(new StringEntity(body, detectContentType(body)));
                }
                break;
            case "PUT":
                request = new HttpPut(fullPath);
                if(null != body && !body.isEmpty()){
                    ((HttpPut) request).setEntity(new StringEntity(body, detectContentType(body)));
                }
                break;
            case "DELETE":
                request = new HttpDelete(fullPath);
                break;
            case "HEAD":
                request = new HttpHead(fullPath);
                break;
            default:
                throw new IOException("Unsupported HTTP method: " + method);
        }
        
        // setHeader replaces instead of appending, so each name is sent once; the merged map
        // already holds one value per name.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
        
        return request;
    }
    
    /**
     * Picks the entity content type from the shape of the body. After trimming, text wrapped in
     * braces or brackets, such as {"id":1} or [1,2], is sent as JSON. Anything else, such as
     * a=1&b=2, is sent as form-urlencoded. Only the first and last characters are tested, not the
     * full JSON syntax.
     */
    private ContentType detectContentType(String body) {
        if (body == null || body.isEmpty()) {
            return ContentType.TEXT_PLAIN.withCharset("UTF-8");
        }

        String trimmed = body.trim();
        // 判断是否为 JSON
        if ((trimmed.startsWith("{") && trimmed.endsWith("}")) ||
                (trimmed.startsWith("[") && trimmed.endsWith("]"))) {
            return ContentType.APPLICATION_JSON;
        }
        return ContentType.APPLICATION_FORM_URLENCODED;
    }

    /**
     * Joins the default path, the statement path and a query string, with at most one slash
     * between the two paths. Trace with defaultPath "/api", path "users" and params {id=5}: "/api"
     * gets a "/" because neither side has one. The second check then sees the trailing slash and
     * adds none, giving "/api/users?id=5". When both sides have a slash, as with "/api/" and
     * "/users", the statement path's leading slash is dropped, giving "/api/users". Keys and
     * values are percent-encoded as UTF-8, so "a b&c" is sent as "a%20b%26c".
     */
    private String buildPath(String path, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (defaultPath != null && !defaultPath.isEmpty()) {
            sb.append(defaultPath);
            if (!defaultPath.endsWith("/") && (path == null || !path.startsWith("/"))) {
                sb.append("/");
            }
        }
        if (path != null && !path.isEmpty()) {
            if (!sb.toString().endsWith("/") && !path.startsWith("/")) {
                sb.append("/");
            }
            sb.append(sb.toString().endsWith("/") && path.startsWith("/") ? path.substring(1) : path);
        }
        if (params != null && !params.isEmpty()) {
            // The first pair gets "?" and each later pair "&"; pairs follow the map's iteration
            // order.
            String sep = "?";
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(encode(e.getKey()));
                // A param with a null or empty value becomes a bare key, such as "?flag".
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    sb.append("=").append(encode(e.getValue()));
                }
                sep = "&";
            }
        }
        return sb.toString();
    }

    private static String encode(String text) throws IOException {
        // URLEncoder writes a space as "+", which not every server reads as a space in a query.
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    /**
     * Checks that the host can be reached by sending a HEAD to "/", ignoring the default path.
     * Redirects are disabled, so a 3xx reply counts as a reply. The given timeout replaces only
     * the connect timeout. Any status code is accepted; only an I/O failure throws, and its
     * message names the host.
     */
    public void ping(int timeout) throws IOException {
        HttpHead request = new HttpHead("/");
        request.setConfig(RequestConfig.custom()
                .setRedirectsEnabled(false)
                .setConnectTimeout(timeout)
                .setSocketTimeout(socketTimeout)
                .build());
        
        if (defaultHeaders != null) {
            for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                request.setHeader(entry.getKey(), entry.getValue());
            }
        }
        
        try {
            CloseableHttpResponse response = httpClient.execute(host, request);
            // The response is closed at once, since only the fact that a reply came back matters.
            response.close();
        } catch (IOException e) {
            request.abort();
            throw new IOException("Cannot reach host [" + host + "]: " + e.getMessage(), e);
        }
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public String getDefaultMethod() {
        return defaultMethod;
    }

    /**
     * Returns a read-only view, so callers cannot change the headers sent with every request.
     */
    public Map<String, String> getDefaultHeaders() {
        return Collections.unmodifiableMap(defaultHeaders);
    }

    @Override
    public void close() throws IOException {
        if (httpClient != null) {
            httpClient.close();
        }
    }

    /**
     * Snapshot of one response: status, headers and body text are copied in the constructor, so
     * the getters need no further reads from the connection.
     */
    public static class HttpResponseWrapper {
        private final CloseableHttpResponse response;
        private final int statusCode;
        private final String statusLine;
        private final Header[] headers;
        private final String body;
        private final ContentType contentType;

        public HttpResponseWrapper(CloseableHttpResponse response) throws IOException {
            this.response = response;
            this.statusCode = response.getStatusLine().getStatusCode();
            this.statusLine = response.getStatusLine().toString();
            this.headers = response.getAllHeaders();
            
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // EntityUtils.toString reads the whole entity into one string and consumes it, so
                // a large reply is held fully in memory. Body and content type stay null when the
                // reply has no entity, as with HEAD.
                this.body = EntityUtils.toString(entity);
                this.contentType = ContentType.get(entity);
            } else {
                this.body = null;
                this.contentType = null;
            }
        }

        public int getStatusCode() { return statusCode; }
        public String getStatusLine() { return statusLine; }
        public Header[] getHeaders() { return headers; }
        /**
         * Linear, case-insensitive search that returns the value of the first matching header, or
         * null when none matches.
         */
        public String getHeader(String name) {
            if (headers != null) {
                for (Header h : headers) {
                    if (h.getName().equalsIgnoreCase(name)) {
                        return h.getValue();
                    }
                }
            }
            return null;
        }
        public String getBody() { return body; }
        public ContentType getContentType() { return contentType; }
        
        public void close() throws IOException {
            if (response != null) {
                response.close();
            }
        }

        /**
         * True only for 2xx codes; redirects and errors count as failures.
         */
        public boolean isSuccess() { return statusCode >= 200 && statusCode < 300; }
    }
}
