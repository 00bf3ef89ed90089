/*
 * Turns the detail answer's data object into public fields and lists. After parse, tabs,
 * showLabels and episodes are never null: a missing key gives an empty list. pager stays null when
 * no pager object is present. Each episode goes through VideoData.parse, which always leaves that
 * episode at least one source-to-id entry.
 */
package com.oppo.video.basic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "data" object of the video detail answer: album text, labels, range tabs, paging and the
 * episodes of the page or tab asked for.
 */
public class VideoDetail {
    public String aid;
    public String albumTitle;
    public String albumDesc;
    public int categoryId;
    public int showType;
    public String tab;
    public List<Tab> tabs;
    public Pager pager;
    public List<ShowLabel> showLabels;
    public List<VideoData> episodes;

    public static class Pager {
        public int curPage;
        public int pageSize;
        public int total;
    }

    public void parse(JSONObject jObject) {
        aid = jObject.optString("aid");
        albumTitle = jObject.optString("album_title");
        albumDesc = jObject.optString("album_desc");
        categoryId = jObject.optInt("category_id");
        showType = jObject.optInt("show_type");
        // Only tab falls back to null when missing; the other strings become "" through optString.
        tab = jObject.optString("tab", null);
        tabs = new ArrayList<Tab>();
        JSONArray array = jObject.optJSONArray("tabs");
        // The null check sits in the loop condition, so an absent array skips the loop and leaves
        // the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            Tab t = new Tab();
            t.parse(array.optJSONObject(i));
            tabs.add(t);
        }
        JSONObject jPager = jObject.optJSONObject("pager");
        if (jPager != null) {
            pager = new Pager();
            // cur_page defaults to 1 when absent, while page_size and total default to 0.
            pager.curPage = jPager.optInt("cur_page", 1);
            pager.pageSize = jPager.optInt("page_size");
            pager.total = jPager.optInt("total");
        }
        showLabels = new ArrayList<ShowLabel>();
        array = jObject.optJSONArray("show_labels");
        for (int i = 0; array != null && i < array.length(); i++) {
            ShowLabel label = new ShowLabel();
            label.parse(array.optJSONObject(i));
            showLabels.add(label);
        }
        episodes = new ArrayList<VideoData>();
        array = jObject.optJSONArray("episodes");
        for (int i = 0; array != null && i < array.length(); i++) {
            VideoData data = new VideoData();
            data.parse(array.optJSONObject(i));
            episodes.add(data);
        }
    }
}
