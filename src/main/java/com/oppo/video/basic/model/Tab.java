package com.oppo.video.basic.model;

import org.json.JSONObject;

/**
 * One range tab of an album's episodes ("1-50", or a year): its key, title and episode count.
 */
public class Tab {
    public String tab;
    public String title;
    public int num;

    public void parse(JSONObject jObject) {
        tab = jObject.optString("tab");
        title = jObject.optString("title");
        num = jObject.optInt("num");
    }
}
