package com.velreren.ads.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad schedule of one video (the mixer answer): its slots sorted by start time, the timings
 * of extra (corner) ads, the extras and the video event id.
 */
public class AdMixer {
    private final String text;
    private final JSONObject bundle;
    private List<AdSlot> slots = new ArrayList<AdSlot>();
    private List<SlotTiming> slotTimings = new ArrayList<SlotTiming>();
    private Map<String, Object> extras = new HashMap<String, Object>();
    private String videoEventId;

    public AdMixer(String json) throws JSONException {
        text = json;
        bundle = new JSONObject(json);
        JSONArray slotArray = bundle.optJSONArray("slots");
        if (slotArray != null) {
            for (int i = 0; i < slotArray.length(); i++) {
                slots.add(new AdSlot(slotArray.getJSONObject(i)));
            }
            Collections.sort(slots, new SlotStartTimeComparator(this));
        }
        JSONArray timingArray = bundle.optJSONArray("slotTimings");
        if (timingArray != null) {
            for (int i = 0; i < timingArray.length(); i++) {
                slotTimings.add(new SlotTiming(timingArray.getJSONObject(i)));
            }
        }
        if (bundle.has("extras")) {
            extras = JsonUtils.toMap(bundle.getJSONObject("extras"));
        }
        videoEventId = bundle.optString("videoEventId", null);
    }

    public List<AdSlot> getSlots() { return slots; }
    public List<SlotTiming> getSlotTimings() { return slotTimings; }
    public Map<String, Object> getExtras() { return extras; }
    public String getVideoEventId() { return videoEventId; }
    /** The mixer as JSON. */
    public String getJsonBundle() { return bundle.toString(); }
    /** The text the mixer was read from. */
    public String getText() { return text; }
}
