/*
 * Holds one HTTP reply as a status, raw body text, a case-insensitive header map and a Jackson
 * JsonNode view of the body, and answers field lookups against that node. from builds it from a
 * RestfulClient.HttpResponseWrapper. It parses JSON only when the content type is application/json
 * and otherwise wraps the text as a string node. fromJsonNode builds a synthetic 200 result around
 * an existing node. Lookups take JSON Pointer paths and return null or an empty list when there is
 * no body or no such node.
 */
package com.gitee.evsavia.core;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;

public class RestfulResult {

    /**
     * Shared Jackson mapper; it is only used for reading and is never reconfigured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final int statusCode;
    private final String statusLine;
    private final String body;
    private final JsonNode jsonBody;
    private final Map<String, String> headers;
    /**
     * Derived once from the status code: true only for 2xx.
     */
    private final boolean success;

    public RestfulResult(int statusCode, String statusLine, String body, JsonNode jsonBody, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.statusLine = statusLine;
        this.body = body;
        this.jsonBody = jsonBody;
        this.headers = headers;
        this.success = statusCode >= 200 && statusCode < 300;
    }

    /**
     * Builds a result with status 200 "OK", no headers and the node's JSON text as the body. A
     * null node gives an empty body and no data.
     */
    public static RestfulResult fromJsonNode(JsonNode jsonBody) {
        String body = jsonBody != null ? jsonBody.toString() : "";
        return new RestfulResult(200, "OK", body, jsonBody, new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
    }

    public static RestfulResult from(RestfulClient.HttpResponseWrapper response) throws IOException {
        // Case-insensitive, so getHeader("content-type") finds Content-Type; a repeated header
        // keeps only its last value.
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (response.getHeaders() != null) {
            for (Header h : response.getHeaders()) {
                headers.put(h.getName(), h.getValue());
            }
        }

        JsonNode jsonBody = null;
        if (response.getBody() != null && !response.getBody().isEmpty()) {
            // The mime type excludes parameters such as charset, so "application/json;
            // charset=UTF-8" is still parsed. A JSON type with a malformed body throws
            // IOException. Types such as "application/problem+json" or text are kept as a string
            // node.
            if (response.getContentType() != null
                    && response.getContentType().getMimeType().equalsIgnoreCase("application/json")) {
                try {
                    jsonBody = MAPPER.readTree(response.getBody());
                } catch (JacksonException e) {
                    throw new IOException("Invalid JSON format response", e);
                }
                // If readTree yields no node, the raw text is kept as a string node instead.
                if (null == jsonBody) {
                    jsonBody = new TextNode(response.getBody());
                }
            } else {
                jsonBody = new TextNode(response.getBody());
            }
        }

        return new RestfulResult(
                response.getStatusCode(),
                response.getStatusLine(),
                response.getBody(),
                jsonBody,
                headers);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public String getBody() {
        return body;
    }

    public JsonNode getJsonBody() {
        return jsonBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        return headers != null ? headers.get(name) : null;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * False when there is no body or the body is JSON null; a text node counts as data.
     */
    public boolean hasData() {
        return jsonBody != null && !jsonBody.isNull();
    }

    /**
     * The path is a JSON Pointer, e.g. "/data/0/name", and an empty path selects the whole body. A
     * missing node or JSON null gives null, a scalar its text form, and an object or array its JSON
     * text.
     */
    public String getString(String path) {
        if (jsonBody == null)
            return null;
        JsonNode node = jsonBody.at(path);
        return (node.isMissingNode() || node.isNull()) ? null
                : node.isContainerNode() ? node.toString() : node.asText();
    }

    public Integer getInt(String path) {
        if (jsonBody == null)
            return null;
        JsonNode node = jsonBody.at(path);
        // asInt converts using Jackson's rules and gives 0 when no number can be made, so "abc"
        // reads as 0, not null.
        return (node.isMissingNode() || node.isNull()) ? null : node.asInt();
    }

    public Boolean getBoolean(String path) {
        if (jsonBody == null)
            return null;
        JsonNode node = jsonBody.at(path);
        // asBoolean likewise falls back to false for values it cannot read as a boolean.
        return (node.isMissingNode() || node.isNull()) ? null : node.asBoolean();
    }

    /**
     * For an array of objects the names come from the first element, and for an object from the
     * body itself. An array of scalars gives the single name "value", and any other body gives an
     * empty list. Example: [{"a":1,"b":{"c":2}}] gives ["a","b.c"].
     */
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>();
        if (jsonBody == null) {
            return names;
        }

        if (jsonBody.isArray() && jsonBody.size() > 0) {
            JsonNode firstElement = jsonBody.get(0);
            if (firstElement != null && firstElement.isObject()) {
                collectFieldNames(firstElement, "", names);
            } else {
                names.add("value");
            }
        } else if (jsonBody.isObject()) {
            collectFieldNames(jsonBody, "", names);
        }
        return names;
    }

    private void collectFieldNames(JsonNode node, String prefix, List<String> names) {
        if (node == null || !node.isObject()) {
            return;
        }

        Iterator<Map.Entry<String, JsonNode>> it = node.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> entry = it.next();
            String key = prefix.isEmpty() ? entry.getKey() : prefix + "." + entry.getKey();
            JsonNode value = entry.getValue();

            // Nested objects are flattened with dots, while arrays and scalars are leaves; an
            // empty nested object adds no name.
            if (value == null) {
                names.add(key);
            } else if (value.isObject()) {
                collectFieldNames(value, key, names);
            } else {
                names.add(key);
            }
        }
    }

    /**
     * Returns null only when there is no body; an absent path yields Jackson's missing node, not
     * null.
     */
    public JsonNode getNode(String path) {
        if (jsonBody == null)
            return null;
        return jsonBody.at(path);
    }

    /**
     * Text items are returned without quotes and other items as JSON text, so ["x",1,{"k":2}]
     * gives x, 1 and {"k":2}. A missing or non-array node gives an empty list.
     */
    public List<String> getArray(String path) {
        List<String> values = new ArrayList<>();
        JsonNode array = getNode(path);
        if (array != null && array.isArray()) {
            for (JsonNode item : array) {
                if (item.isTextual()) {
                    values.add(item.asText());
                } else {
                    values.add(item.toString());
                }
            }
        }
        return values;
    }

    @Override
    public String toString() {
        // Headers and the parsed node are left out of this text.
        return "RestfulResult{" +
                "statusCode=" + statusCode +
                ", statusLine='" + statusLine + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
