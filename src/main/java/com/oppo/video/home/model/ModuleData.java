/*
 * Holds one module item, parsed from a JSON object into image URLs, texts and a navigation
 * destination.
 */
package com.oppo.video.home.model;

import com.oppo.video.basic.model.Destination;

import org.json.JSONObject;

public class ModuleData {

    public String img;// 图片的url地址
    public String text;
    public String coverText;
    public String horImg;
    public Destination destination;

    public void parse(JSONObject jObject) {
        // A null object leaves every field null.
        if (jObject != null) {
            destination = new Destination(jObject);
            img = jObject.optString("img");
            horImg = jObject.optString("hor_img");
            text = jObject.optString("text");
            coverText = jObject.optString("cover_text");
        }

    }

}
