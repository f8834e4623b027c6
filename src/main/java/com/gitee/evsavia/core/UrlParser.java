/*
 * Splits a driver URL into a list of hosts and a Properties set, from which the rest of the driver
 * reads its settings. parse copies the caller's properties, then applies decoded query parameters
 * over them and collects each defaultHeader parameter separately. ParsedUrl then derives typed
 * settings and a merged header map on each call, filling in defaults where a key is absent.
 */
package com.gitee.evsavia.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class UrlParser {

    public static final String DEFAULT_METHOD = "GET";
    /**
     * Timeout defaults in milliseconds, used when connectTimeout or socketTimeout is absent.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 3000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 60000;

    public static ParsedUrl parse(String url, Properties info) {
        String rest = url.substring("jdbc:restful://".length());

        String query = "";
        int qIdx = rest.indexOf('?');
        if (qIdx >= 0) {
            query = rest.substring(qIdx + 1);
            rest = rest.substring(0, qIdx);
        }

        // Hosts are separated by ';' and kept as written; RestfulClient parses the scheme and port
        // later.
        String[] hostParts = rest.split(";");

        Properties props = new Properties();
        // 只复制外部传入的 Properties 对象（info），不包含其 defaults
        if (info != null) {
            props.putAll(info);
        }

        // URL 参数优先级高于 Properties（动态添加 header 属性）
        List<String> defaultHeaderValues = new ArrayList<>();
        if (!query.isEmpty()) {
            // Keys and values are decoded only after splitting on '&' and '=', so an encoded '='
            // such as %3D stays inside the value.
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    String k = urlDecode(kv.substring(0, eq).trim());
                    String v = urlDecode(kv.substring(eq + 1).trim());
                    if ("defaultHeader".equalsIgnoreCase(k)) {
                        // Collected in a list, not set as a property, so the parameter can repeat,
                        // giving one header per occurrence.
                        defaultHeaderValues.add(v);
                    } else {
                        // URL 参数覆盖 Properties 中的同名属性
                        props.setProperty(k, v);
                    }
                } else if (!kv.isEmpty()) {
                    // A key without '=' is stored with an empty value.
                    props.setProperty(urlDecode(kv.trim()), "");
                }
            }
        }

        return new ParsedUrl(hostParts, props, defaultHeaderValues);
    }

    /**
     * Decodes percent escapes and '+' as UTF-8. On a malformed escape the text is returned
     * undecoded instead of failing.
     */
    private static String urlDecode(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public static class ParsedUrl {
        private final String[] hosts;
        private final Properties properties;
        private final List<String> defaultHeaderValues;

        public ParsedUrl(String[] hosts, Properties properties) {
            this(hosts, properties, new ArrayList<>());
        }

        public ParsedUrl(String[] hosts, Properties properties, List<String> defaultHeaderValues) {
            this.hosts = hosts;
            this.properties = properties;
            // A null header list becomes an empty one, so getDefaultHeaders can iterate without a
            // check.
            this.defaultHeaderValues = defaultHeaderValues != null ? defaultHeaderValues : new ArrayList<>();
        }

        public String[] getHosts() {
            return hosts;
        }

        public Properties getProperties() {
            return properties;
        }

        public String getProperty(String key, String defaultValue) {
            return properties.getProperty(key, defaultValue);
        }

        public int getConnectTimeout() {
            // Parsed on each call; a non-numeric value throws NumberFormatException.
            return Integer.parseInt(properties.getProperty("connectTimeout", String.valueOf(DEFAULT_CONNECT_TIMEOUT)));
        }

        public int getSocketTimeout() {
            return Integer.parseInt(properties.getProperty("socketTimeout", String.valueOf(DEFAULT_SOCKET_TIMEOUT)));
        }

        public String getDefaultMethod() {
            return properties.getProperty("defaultMethod", DEFAULT_METHOD);
        }

        public String getUser() {
            return properties.getProperty("user", null);
        }

        public String getPassword() {
            return properties.getProperty("password", null);
        }

        public String getDefaultPath() {
            return properties.getProperty("defaultPath", "");
        }

        /**
         * Builds a fresh case-insensitive map on each call. defaultHeader values are split at
         * their first '=', then header.<name> properties are applied, so a property overrides a
         * URL header of the same name in any case. Entries with no '=' or an empty name are
         * skipped. Example: defaultHeader "X-Token=abc" plus property header.x-token=def leaves
         * one entry keyed X-Token with value def.
         */
        public Map<String, String> getDefaultHeaders() {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

            // 从URL参数中的defaultHeader解析headers
            for (String entry : defaultHeaderValues) {
                int eq = entry.indexOf('=');
                if (eq > 0) {
                    String name = entry.substring(0, eq).trim();
                    String value = entry.substring(eq + 1).trim();
                    if (!name.isEmpty()) {
                        headers.put(name, value);
                    }
                }
            }

            // 从properties中的header.前缀解析headers
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("header.")) {
                    String headerName = key.substring("header.".length());
                    if (!headerName.isEmpty()) {
                        headers.put(headerName, properties.getProperty(key));
                    }
                }
            }

            return headers;
        }
    }
}
