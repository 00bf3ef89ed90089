/*
 * Reads a slot's type and start time from JSON, leaving either at 0 when its key is absent; a
 * present value that is not an integer throws JSONException.
 */
package com.velreren.ads.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class SlotTiming {
    private int type;
    private int startTime;

    SlotTiming(JSONObject element) throws JSONException {
        if (element.has("type")) {
            type = element.getInt("type");
        }
        if (element.has("startTime")) {
            startTime = element.getInt("startTime");
        }
    }

    public int getStartTime() { return startTime; }

    public int getType() { return type; }
}
