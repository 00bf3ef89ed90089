/*
 * Holds one home-page module parsed from a JSON object: its ids, name, style and the items under
 * "data", each parsed by ModuleData. parse reads every key with opt calls, so missing keys give
 * defaults rather than exceptions, and derives layoutType from cols.
 */
package com.oppo.video.home.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Module {

    public static final int TYPE_CARD_THREE = 3;
    public static final int TYPE_CARD_TWO = 2;
    public static final String STYLE_CARD = "card";
    public static final String STYLE_SLIDER = "slider";

    public int id;
    public String name;
    public int categoryId;// Module关联的分类Id
    public int cols;
    public String style;
    public List<ModuleData> videoList;
    public int layoutType;

    public void parse(JSONObject jObject) {
        if (jObject != null) {
            id = jObject.optInt("id");
            name = jObject.optString("name");
            categoryId = jObject.optInt("category_id");
            cols = jObject.optInt("cols");
            style = jObject.optString("style");
            // Stays null when "data" is absent or not an array.
            videoList = pareVideo(jObject.optJSONArray("data"));
            layoutType = parseType(cols);
        }
    }

    private List<ModuleData> pareVideo(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<ModuleData> videos = new ArrayList<ModuleData>();
        ModuleData item = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = new ModuleData();
            // A non-object element still yields an empty ModuleData, so item positions match the
            // array.
            item.parse(jsonArray.optJSONObject(i));
            videos.add(item);
        }
        return videos;
    }

    private int parseType(int cols) {
        // Only 2 or 3 columns are kept; any other value, such as 0 from a missing key, falls back
        // to 3.
        if (cols < TYPE_CARD_TWO || cols > TYPE_CARD_THREE) {
            return TYPE_CARD_THREE;
        } else {
            return cols;
        }
    }
}
