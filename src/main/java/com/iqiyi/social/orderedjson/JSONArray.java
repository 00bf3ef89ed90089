/*
 * Holds a copy of an org.json array in which nested objects and arrays are converted to the
 * ordered types, with index-checked access.
 */
package com.iqiyi.social.orderedjson;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array whose objects keep their key order (see {@link OrderedJSONObject}).
 */
public class JSONArray {

    private final List<Object> list = new ArrayList<Object>();

    JSONArray(org.json.JSONArray source) {
        for (int i = 0; i < source.length(); i++) {
            // Each element is wrapped once here, so later changes to the source array are not
            // seen.
            list.add(OrderedJSONObject.wrap(source.opt(i)));
        }
    }

    public int length() {
        return list.size();
    }

    public Object get(int index) throws JSONException {
        // Out-of-range indexes, negative ones included, throw instead of returning null.
        if (index < 0 || index >= list.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return list.get(index);
    }

    public OrderedJSONObject getJSONObject(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof OrderedJSONObject) {
            return (OrderedJSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }
}
