package com.velreren.ads.tracking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Copies the top-level entries of a JSONObject into a java.util.Map; nested objects are stored as they are.
     */
    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // JSONObject.NULL values are copied as they are. If an exception is thrown, the
                // entries copied so far are returned.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
