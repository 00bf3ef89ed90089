/*
 * Parses one ad slot from JSON: its type, start time, duration, zone id, extras and ad items. Each
 * key is read only if present, so a missing key keeps zero, null or an empty collection. The ad
 * items are ordered by ascending priority through AdSourceComparator right after they are parsed.
 */
package com.velreren.ads.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSlot {
    private int type;
    private int startTime;
    private int duration;
    private List<AdItem> ads = new ArrayList<AdItem>();
    private String adZoneId;
    private Map<String, Object> slotExtras = new HashMap<String, Object>();

    /**
     * Throws JSONException when a present key has the wrong type, for example a non-numeric
     * startTime, or when an entry in ads is not an object.
     */
    AdSlot(JSONObject element) throws JSONException {
        if (element.has("type")) {
            type = element.getInt("type");
        }
        if (element.has("startTime")) {
            startTime = element.getInt("startTime");
        }
        if (element.has("duration")) {
            duration = element.getInt("duration");
        }
        if (element.has("ads")) {
            JSONArray ads = element.getJSONArray("ads");
            for (int j = 0; j < ads.length(); j++) {
                JSONObject adItem = ads.getJSONObject(j);
                this.ads.add(new AdItem(adItem));
            }
            // Lower priority values come first, and items with equal priority keep their JSON
            // order because Collections.sort is stable.
            Collections.sort(this.ads, new AdSourceComparator(this));
        }

        if (element.has("adZoneId")) {
            adZoneId = element.getString("adZoneId");
        }

        if (element.has("slotExtras")) {
            slotExtras = JsonUtils.toMap(element.getJSONObject("slotExtras"));
        }
    }

    public int getType() { return type; }
    public int getStartTime() { return startTime; }
    public int getDuration() { return duration; }
    public List<AdItem> getAds() { return ads; }
    public String getAdZoneId() { return adZoneId; }
    public Map<String, Object> getSlotExtras() { return slotExtras; }
}
