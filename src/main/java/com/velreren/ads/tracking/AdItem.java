/*
 * Parses one ad element of the mixer JSON into fields that have only getters. Scalars are read
 * through opt getters, parameter maps through JsonUtils.toMap, and click and impression tracking
 * through TrackingUrls; eventTracking becomes a map from event name to URL list. The constructor
 * is package-private, so only code in this package can build an AdItem. The getters hand out the
 * stored maps and lists themselves, so a caller's changes to them show up in the item.
 */
package com.velreren.ads.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a slot, as the mixer describes it. Missing fields stay 0, null or empty.
 */
public class AdItem {
    private int adOrder;
    private String orderItemId;
    private String impressionId;
    private int duration;
    private int priority;
    private long time;
    private String clickUrl;
    private int clickTypeCode;
    private String sourceId;
    private String thirdPartyUrl;
    private String impressionUrl;
    private Map<String, Object> clickParams = new HashMap<String, Object>();
    private Map<String, Object> impressionParams = new HashMap<String, Object>();
    private TrackingUrls clickTracking;
    private TrackingUrls impressionTracking;
    private Map<String, List<String>> eventUrls = new HashMap<String, List<String>>();

    AdItem(JSONObject element) throws JSONException {
        // A missing number reads as 0 through optInt and optLong.
        adOrder = element.optInt("adOrder");
        // The null fallback keeps an absent string null rather than empty, so callers have to
        // check for null.
        orderItemId = element.optString("orderItemId", null);
        impressionId = element.optString("impressionId", null);
        duration = element.optInt("duration");
        priority = element.optInt("priority");
        time = element.optLong("time");
        clickUrl = element.optString("clickUrl", null);
        // clickType is kept as the raw number; AdClickType.fromCode maps it to a type, with
        // unknown codes giving DEFAULT.
        clickTypeCode = element.optInt("clickType");
        sourceId = element.optString("sourceId", null);
        thirdPartyUrl = element.optString("thirdPartyUrl", null);
        impressionUrl = element.optString("impressionUrl", null);
        // If the key is present but is not an object, getJSONObject throws JSONException out of
        // the constructor and the whole item fails; if the key is absent, the empty map from the
        // field initializer stays.
        if (element.has("clickParams")) {
            clickParams = JsonUtils.toMap(element.getJSONObject("clickParams"));
        }
        if (element.has("impressionParams")) {
            impressionParams = JsonUtils.toMap(element.getJSONObject("impressionParams"));
        }
        // Without the key, the tracking field stays null, unlike the parameter maps, which default
        // to empty.
        if (element.has("clickTracking")) {
            clickTracking = new TrackingUrls(element.getJSONObject("clickTracking"));
        }
        if (element.has("impressionTracking")) {
            impressionTracking = new TrackingUrls(element.getJSONObject("impressionTracking"));
        }
        // optJSONObject gives null when eventTracking is missing or is not an object, and
        // eventUrls then stays empty; each value inside must be an array, or getJSONArray throws.
        JSONObject events = element.optJSONObject("eventTracking");
        if (events != null) {
            // Each key is cast to String and mapped to a fresh list in array order, so
            // {"start":["u1","u2"]} gives start -> [u1, u2].
            for (Iterator keys = events.keys(); keys.hasNext();) {
                String act = (String) keys.next();
                JSONArray array = events.getJSONArray(act);
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getString(i));
                }
                eventUrls.put(act, urls);
            }
        }
    }

    /** The URLs to call for an event (start, firstQuartile, midpoint, thirdQuartile, complete), or null. */
    public List<String> getEventUrls(String act) { return eventUrls.get(act); }
    public int getAdOrder() { return adOrder; }
    public String getOrderItemId() { return orderItemId; }
    public String getImpressionId() { return impressionId; }
    public int getDuration() { return duration; }
    public int getPriority() { return priority; }
    public long getTime() { return time; }
    public String getClickUrl() { return clickUrl; }
    public int getClickTypeCode() { return clickTypeCode; }
    public String getSourceId() { return sourceId; }
    public String getThirdPartyUrl() { return thirdPartyUrl; }
    public String getImpressionUrl() { return impressionUrl; }
    public Map<String, Object> getClickParams() { return clickParams; }
    public Map<String, Object> getImpressionParams() { return impressionParams; }
    public TrackingUrls getClickTracking() { return clickTracking; }
    public TrackingUrls getImpressionTracking() { return impressionTracking; }
}
