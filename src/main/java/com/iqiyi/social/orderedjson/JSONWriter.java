/*
 * Streams JSON text to a Writer as the caller opens and closes objects and arrays and emits keys
 * and values, checking at every call that the token is allowed where it falls. A stack of 'a' and
 * 'k' marks one level per open array or object, and popping it restores the enclosing mode. The
 * comma flag decides whether a separator goes before the next array element or key. Calling
 * object(), key("a"), value(1), endObject() writes {"a":1} and leaves the mode 'd', after which
 * any further call throws.
 */
package com.iqiyi.social.orderedjson;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON text to a Writer, one call per key or value. mode: 'i' start, 'k' in an object
 * (a key is due), 'o' after a key (a value is due), 'a' in an array, 'd' done.
 */
public class JSONWriter {

    /**
     * Nesting deeper than this many open arrays and objects throws in push.
     */
    private static final int MAXDEPTH = 200;

    private boolean comma;
    protected char mode;
    private final char[] stack = new char[MAXDEPTH];
    private int top;
    protected Writer writer;

    public JSONWriter(Writer w) {
        this.comma = false;
        this.mode = 'i';
        this.top = 0;
        this.writer = w;
    }

    private JSONWriter append(String s) throws JSONException {
        if (mode == 'o' || mode == 'a') {
            try {
                // Only array elements get a comma here; inside an object the comma is written
                // before the key instead.
                if (comma && mode == 'a') {
                    writer.write(',');
                }
                writer.write(s);
            } catch (IOException e) {
                throw new JSONException(e);
            }
            // A value after a key completes the pair, so the next token must be a key again.
            if (mode == 'o') {
                mode = 'k';
            }
            comma = true;
            return this;
        }
        throw new JSONException("Value out of sequence.");
    }

    public JSONWriter array() throws JSONException {
        if (mode == 'i' || mode == 'o' || mode == 'a') {
            // Pushing before append makes append see 'a', so a nested array after a key does not
            // switch the object to 'k' early; endArray's pop restores 'k' afterwards.
            push('a');
            append("[");
            comma = false;
            return this;
        }
        throw new JSONException("Misplaced array.");
    }

    public JSONWriter object() throws JSONException {
        if (mode == 'i') {
            mode = 'o';
        }
        if (mode == 'o' || mode == 'a') {
            // Here append runs while the mode is still 'o' or 'a', writing the brace with any
            // needed comma, and only then is the object level pushed.
            append("{");
            push('k');
            comma = false;
            return this;
        }
        throw new JSONException("Misplaced object.");
    }

    private JSONWriter end(char m, char c) throws JSONException {
        if (mode != m) {
            throw new JSONException(m == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
        }
        pop(m);
        try {
            writer.write(c);
        } catch (IOException e) {
            throw new JSONException(e);
        }
        comma = true;
        return this;
    }

    public JSONWriter endArray() throws JSONException {
        return end('a', ']');
    }

    public JSONWriter endObject() throws JSONException {
        // An object is closed from 'k' mode, so ending right after a key, before its value,
        // throws.
        return end('k', '}');
    }

    public JSONWriter key(String s) throws JSONException {
        if (s == null) {
            throw new JSONException("Null key.");
        }
        if (mode == 'k') {
            try {
                if (comma) {
                    writer.write(',');
                }
                writer.write(org.json.JSONObject.quote(s));
                writer.write(':');
            } catch (IOException e) {
                throw new JSONException(e);
            }
            comma = false;
            mode = 'o';
            return this;
        }
        throw new JSONException("Misplaced key.");
    }

    public JSONWriter value(boolean b) throws JSONException {
        return append(b ? "true" : "false");
    }

    public JSONWriter value(long l) throws JSONException {
        return append(Long.toString(l));
    }

    public JSONWriter value(double d) throws JSONException {
        return value(Double.valueOf(d));
    }

    public JSONWriter value(Object o) throws JSONException {
        if (o == null || o == OrderedJSONObject.NULL) {
            return append("null");
        }
        if (o instanceof JSONString) {
            return append(((JSONString) o).toJSONString());
        }
        if (o instanceof Number || o instanceof Boolean) {
            return append(o.toString());
        }
        return append(org.json.JSONObject.quote(o.toString()));
    }

    private void pop(char c) throws JSONException {
        if (top <= 0 || stack[top - 1] != c) {
            throw new JSONException("Nesting error.");
        }
        top -= 1;
        mode = top == 0 ? 'd' : stack[top - 1];
    }

    private void push(char c) throws JSONException {
        if (top >= MAXDEPTH) {
            throw new JSONException("Nesting too deep.");
        }
        stack[top] = c;
        mode = c;
        top += 1;
    }
}
