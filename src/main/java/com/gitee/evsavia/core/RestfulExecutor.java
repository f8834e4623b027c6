/*
 * Turns a text statement of the form METHOD /path, followed by HEADER:, PARAM: and BODY: clauses,
 * into an HTTP call and a RestfulResult. parseStatement first collapses the text onto one line and
 * splits off the method and path with a regex. It then scans the remainder separately for headers,
 * query params and the body. executeInternal passes these to RestfulClient.execute and converts
 * the reply with RestfulResult.from. I/O failures reach callers as SQLException.
 */
package com.gitee.evsavia.core;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestfulExecutor {

    /**
     * Group 1 is the method word, group 2 is the path up to the first whitespace, and group 3 is
     * everything after it, which may be empty.
     */
    private static final Pattern STATEMENT_PATTERN = Pattern.compile(
            "^(\\w+)\\s+(\\S+)\\s*(.*)$",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    
    /**
     * The value is matched lazily up to the next clause keyword or the end of the text. So
     * "HEADER: A = 1 PARAM: q = x" yields A=1 and leaves the PARAM clause for PARAM_PATTERN. Names
     * cannot contain '=' or line breaks; values may contain '='.
     */
    private static final Pattern HEADER_PATTERN = Pattern.compile(
            "HEADER:\\s*([^=\\r\\n]+?)\\s*=\\s*(.+?)(?=\\s*(?:HEADER:|PARAM:|BODY:)|$)",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    
    private static final Pattern PARAM_PATTERN = Pattern.compile(
            "PARAM:\\s*([^=\\r\\n]+?)\\s*=\\s*(.+?)(?=\\s*(?:HEADER:|PARAM:|BODY:)|$)",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    
    /**
     * Captures everything after BODY: to the end of the text, so the body has to be the last
     * clause; any clause text written after it becomes part of the body.
     */
    private static final Pattern BODY_PATTERN = Pattern.compile(
            "BODY:\\s*(.+)$", 
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    public static RestfulResult execute(RestfulClient client, String sql) throws SQLException {
        try {
            return executeInternal(client, sql);
        } catch (IOException e) {
            throw new SQLException("HTTP request failed: " + e.getMessage(), e);
        }
    }

    private static RestfulResult executeInternal(RestfulClient client, String sql) throws IOException, SQLException {
        ParsedStatement stmt = parseStatement(sql);
        
        String method = stmt.method;
        if (method == null || method.isEmpty()) {
            method = client.getDefaultMethod();
        }
        
        RestfulClient.HttpResponseWrapper response = client.execute(
                method, stmt.path, stmt.params, stmt.headers, stmt.body);
        
        return RestfulResult.from(response);
    }

    /**
     * Example: "post /users", a line "HEADER: X-Trace = 7" and a line "BODY: {"name":"a"}" give
     * method POST, path /users, headers {X-Trace=7}, no params and body {"name":"a"}. A repeated
     * name keeps its last value, and the HashMaps do not keep clause order.
     */
    public static ParsedStatement parseStatement(String sql) throws SQLException {
        if (sql == null || sql.trim().isEmpty()) {
            throw new SQLException("Empty statement");
        }
        
        // Lines are trimmed and blank ones dropped, then joined with single spaces, so line breaks
        // inside a body become spaces.
        String[] lines = sql.split("\\r?\\n");
        StringBuilder normalized = new StringBuilder(sql.length());
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty()) {
                continue;
            }
            if (i == 0) {
                normalized.append(line);
            } else {
                normalized.append(' ').append(line);
            }
        }
        // The final trim removes the leading space that is left when the first line was blank.
        sql = normalized.toString().trim();
        
        Matcher stmtMatcher = STATEMENT_PATTERN.matcher(sql);
        if (!stmtMatcher.matches()) {
            throw new SQLException("Invalid statement format. Expected: METHOD /path [OPTIONS]");
        }
        
        // Only the method is upper-cased; the path keeps its case.
        String method = stmtMatcher.group(1).toUpperCase();
        String path = stmtMatcher.group(2);
        String rest = stmtMatcher.group(3);
        
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        String body = null;
        
        Matcher headerMatcher = HEADER_PATTERN.matcher(rest);
        while (headerMatcher.find()) {
            headers.put(headerMatcher.group(1).trim(), headerMatcher.group(2).trim());
        }
        
        Matcher paramMatcher = PARAM_PATTERN.matcher(rest);
        while (paramMatcher.find()) {
            params.put(paramMatcher.group(1).trim(), paramMatcher.group(2).trim());
        }
        
        Matcher bodyMatcher = BODY_PATTERN.matcher(rest);
        if (bodyMatcher.find()) {
            body = bodyMatcher.group(1).trim();
        }
        
        return new ParsedStatement(method, path, headers, params, body);
    }

    public static class ParsedStatement {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;

        public ParsedStatement(String method, String path, Map<String, String> headers, 
                              Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
        }
    }
}
