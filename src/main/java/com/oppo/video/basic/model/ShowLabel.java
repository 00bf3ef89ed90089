package com.oppo.video.basic.model;

import org.json.JSONObject;

/**
 * One line of an album's detail labels (director, starring, area ...).
 */
public class ShowLabel {
    private String label;

    public void parse(JSONObject jObject) {
        label = jObject.optString("label");
    }

    public String getLableStr() {
        return label;
    }
}
