/*
 * Parses JSON text with org.json and copies the resulting object into a LinkedHashMap, converting
 * nested objects and arrays recursively through wrap. Key order therefore follows the order in
 * which the parsed object yields its keys. Lookups throw the unchecked JSONException when a key is
 * missing or holds the wrong type.
 */
package com.iqiyi.social.orderedjson;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONTokener;

/**
 * A JSON object that keeps its keys in the order of the text it was read from.
 */
public class OrderedJSONObject {

    /** The JSON null value. */
    public static final Object NULL = org.json.JSONObject.NULL;

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public OrderedJSONObject(String source) throws JSONException {
        this(parse(source));
    }

    OrderedJSONObject(org.json.JSONObject source) {
        for (Iterator<String> it = source.keys(); it.hasNext();) {
            String key = it.next();
            map.put(key, wrap(source.opt(key)));
        }
    }

    /**
     * Only an object at the top level is accepted: text holding an array or a plain value throws
     * the begin-with-'{' error, and org.json syntax errors are rethrown unchecked.
     */
    private static org.json.JSONObject parse(String source) {
        try {
            Object value = new JSONTokener(source).nextValue();
            if (value instanceof org.json.JSONObject) {
                return (org.json.JSONObject) value;
            }
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        throw new JSONException("A JSONObject text must begin with '{'");
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new OrderedJSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public Object get(String key) throws JSONException {
        Object value = map.get(key);
        // JSON null is stored as the NULL object, so a null from the map means only that the key
        // is absent.
        if (value == null) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return value;
    }

    public String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public int getInt(String key) throws JSONException {
        Object value = get(key);
        try {
            // Numbers are truncated, so 3.9 gives 3; other values are parsed as text, so "42"
            // gives 42 and "4.5" throws.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[" + key + "] is not an int.");
        }
    }

    public OrderedJSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof OrderedJSONObject) {
            return (OrderedJSONObject) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
    }

    public Set<String> keySet() {
        // A live view of the map in insertion order, not a copy; removing through it removes the
        // key from this object.
        return map.keySet();
    }

    public int length() {
        return map.size();
    }
}
