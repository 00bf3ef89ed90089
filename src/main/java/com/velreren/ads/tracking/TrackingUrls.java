/*
 * Holds the tracking URL lists for three sources, read from a config object, and prepares them for
 * sending. Third-party URLs are returned as stored. CUPID URLs get their b query parameter shifted
 * by the current time and a clock difference. ADX URLs also get a fresh timestamp, a signature in
 * s and ve=1. Each getter that takes clockDiff builds a new list on every call, leaving the stored
 * URLs unchanged.
 */
package com.velreren.ads.tracking;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingUrls {
    private List<String> thirdPartyUrls;
    private List<String> cupidUrls;
    private List<String> adxUrls;

    /**
     * optJSONArray returns null for a missing or non-array key, which leaves that source's list
     * empty.
     */
    public TrackingUrls(JSONObject config) throws JSONException {
        thirdPartyUrls = new ArrayList<String>();
        cupidUrls = new ArrayList<String>();
        adxUrls = new ArrayList<String>();
        JSONArray thirdPartyTracking = config.optJSONArray("thirdPartyTracking");
        if (thirdPartyTracking != null) {
            for (int j = 0; j < thirdPartyTracking.length(); j++) {
                String trackingUrl = thirdPartyTracking.getString(j);
                thirdPartyUrls.add(trackingUrl);
            }
        }
        JSONArray cupidTracking = config.optJSONArray("cupidTracking");
        if (cupidTracking != null) {
            for (int j = 0; j < cupidTracking.length(); j++) {
                String trackingUrl = cupidTracking.getString(j);
                cupidUrls.add(trackingUrl);
            }
        }
        JSONArray adxTracking = config.optJSONArray("adxTracking");
        if (adxTracking != null) {
            for (int j = 0; j < adxTracking.length(); j++) {
                String trackingUrl = adxTracking.getString(j);
                adxUrls.add(trackingUrl);
            }
        }
    }

    /**
     * The signature input joins the query parameters a and v, the new timestamp, then c, r, d and
     * q, followed by a fixed salt string, in that order; an absent parameter adds the text "null".
     */
    private String signUrl(String url, long clockDiff) {
        Uri u = Uri.parse(url);
        String a = u.getQueryParameter("a");
        String v = u.getQueryParameter("v");
        String c = u.getQueryParameter("c");
        String r = u.getQueryParameter("r");
        String d = u.getQueryParameter("d");
        String q = u.getQueryParameter("q");
        // time starts at the current second and becomes now + b - clockDiff when b parses. For
        // example, now 1000, b 50 and clockDiff 20 give 1030, while an unparsable b leaves time at
        // now.
        Long time = new Long(System.currentTimeMillis() / 1000);
        String b = u.getQueryParameter("b");
        if (b != null) {
            try {
                time += new Long(b) - clockDiff;
            }
            catch(NumberFormatException nfe) {
                Log.i("video_ads_client", "exception when parsing timestamp");
            }
            // The first "b=" plus old value is swapped for the computed time; without a b
            // parameter, one is appended after an ampersand.
            url = url.replaceFirst("b=" + b, "b=" + time);
        } else {
            url += "&b=" + time;
        }
        String s = Signer.sign(a + v + time + c + r + d + q + "TRACKING_SALT_PLACEHOLDER");
        // sw comes from the original parsed URL, so an existing s value is replaced and otherwise
        // s is appended.
        String sw = u.getQueryParameter("s");
        if ( sw != null ) {
            url = url.replaceFirst("s=" + sw, "s=" + s);
        } else {
            url += "&" + "s=" + s;
        }
        String ve = u.getQueryParameter("ve");
        if (ve != null) {
            // ve is forced to 1 whether or not it was present.
            url = url.replaceFirst("ve=" + ve, "ve=" + 1);
        } else {
            url += "&ve=" + 1;
        }
        return url;
    }
    /**
     * Applies the same shift as signUrl without signing: b becomes now + b - clockDiff, for
     * example now 2000, b 0 and clockDiff -5 give 2005. A URL with no b, an empty b or an
     * unparsable b comes back unchanged.
     */
    private String adjustTimestamp(String url, long clockDiff) {
        long systemTime = System.currentTimeMillis() / 1000;
        String b = Uri.parse(url).getQueryParameter("b");
        if (b != null && !b.equals("")) {
            try {
                long time = systemTime + Long.parseLong(b) - clockDiff;
                url = url.replaceFirst("b=" + b, "b=" + String.valueOf(time));
            } catch (Exception e) {
                // an unparsable timestamp leaves the url unchanged
            }
        }
        return url;
    }
    public List<String> getThirdPartyUrls() {
        return thirdPartyUrls;
    }
    /**
     * Builds a fresh list on each call, so the timestamps reflect the time of the call.
     */
    public List<String> getCupidUrls(long clockDiff) {
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < cupidUrls.size(); i++) {
            String url = adjustTimestamp(cupidUrls.get(i), clockDiff);
            urls.add(url);
        }
        return urls;
    }
    public List<String> getAdxUrls(long clockDiff) {
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < adxUrls.size(); i++) {
            String url = signUrl(adxUrls.get(i), clockDiff);
            urls.add(url);
        }
        return urls;
    }
    public boolean hasThirdPartyUrls() { return thirdPartyUrls.size() > 0; }
    public boolean hasCupidUrls() { return cupidUrls.size() > 0; }
    /**
     * Reads c from the first CUPID URL only, and returns null when there are no CUPID URLs or when
     * c is absent or empty.
     */
    public String getCupidChannelId() {
        if (hasCupidUrls()) {
            Uri u = Uri.parse(cupidUrls.get(0));
            String channelId = u.getQueryParameter("c");
            if (channelId != null && !channelId.equals("")) {
                return channelId;
            }
        }
        return null;
    }
}
