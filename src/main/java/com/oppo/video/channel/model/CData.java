/*
 * Parses one channel's JSON description into public fields: display settings, the channel id, name
 * and icon, a layout type derived from the column count, and three ordered id-to-name maps for
 * leafs, areas and years. Albums are parsed separately by parseAlbums into channelAlbums. The maps
 * are created once per instance and parse only adds to them, so parsing two objects into the same
 * instance merges their entries.
 */
package com.oppo.video.channel.model;

import com.oppo.video.basic.model.ChannelAlbum;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CData {
    /**
     * Each grid constant equals the column count it stands for, which lets parseLayoutType return
     * cols unchanged; parseLayoutType never returns TYPE_OTHER.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID2 = 2;
    public static final int TYPE_GRID3 = 3;

    public int isDefaultTab;
    public int cols;
    public String imageStyle;
    public String coverText;
    public String title;
    public String subTitle;
    public String subTitle2;
    public String defaultRank;

    public int id;
    public String name;
    public String icon;
    public int layoutType;

    /**
     * Insertion order follows the JSON array; a repeated id keeps its first position but takes the
     * later name.
     */
    public LinkedHashMap<Integer, String> leafs = new LinkedHashMap<Integer, String>();
    public LinkedHashMap<Integer, String> areas = new LinkedHashMap<Integer, String>();
    public LinkedHashMap<Integer, String> years = new LinkedHashMap<Integer, String>();

    public ArrayList<ChannelAlbum> channelAlbums;

    public void parse(JSONObject json) {
        if (json != null) {
            isDefaultTab = json.optInt("is_default_tab");
            cols = json.optInt("cols");
            imageStyle = json.optString("image_style");
            coverText = json.optString("cover_text");
            title = json.optString("title");
            subTitle = json.optString("sub_title");
            subTitle2 = json.optString("sub_title2");
            defaultRank = json.optString("default_rank");
            
            id = json.optInt("cid");
            name = json.optString("cname");
            icon = json.optString("icon");
            MyLog.d("CData", "cid=" + id + " name=" + name);
            // A missing "cols" reads as 0 through optInt, so the layout falls back to TYPE_LIST.
            layoutType = parseLayoutType(cols);
            MyLog.d("CData", "layoutType=" + layoutType);
 
            parseCType(json.optJSONArray("leafs"), leafs);
            MyLog.d("CData", "leafs=" + leafs);
            parseCType(json.optJSONArray("area"), areas);
            MyLog.d("CData", "areas=" + areas);
            parseCType(json.optJSONArray("year"), years);
            MyLog.d("CData", "years=" + years);
        }
    }
    
    /**
     * Values 1 to 3 pass through as their layout type, e.g. cols 3 gives TYPE_GRID3; any other
     * value, such as 0 or 4, gives TYPE_LIST.
     */
    public static int parseLayoutType(int cols) {
        int type = TYPE_LIST;
        if (cols < TYPE_LIST || cols > TYPE_GRID3) {
            type = TYPE_LIST;
        } else {
            type = cols;
        }
        return type;
    }

    /**
     * Puts each element's "id" as key and "name" as value into cTypes; a null or empty array
     * leaves the map as it is, and a missing id or name reads as 0 or an empty string through the
     * opt getters.
     */
    private void parseCType(JSONArray jArray, LinkedHashMap<Integer, String> cTypes) {
        if (jArray != null && jArray.length() > 0) {
            MyLog.d("CData", "jArray len=" + jArray.length());
            JSONObject jObject;
            for (int i = 0; i < jArray.length(); i++) {
                jObject = jArray.optJSONObject(i);
                cTypes.put(jObject.optInt("id"), jObject.optString("name"));
            }
        }
    }
    
    /**
     * Counts how many of the three maps are non-empty, not their entries: 5 leafs, no areas and 2
     * years give 2.
     */
    public int getLeafsCount() {
        int count = 0;
        if (leafs.size() > 0) {
            count++;
        }
        if (areas.size() > 0) {
            count++;
        }
        if (years.size() > 0) {
            count++;
        }
        return count;
    }
    
    /**
     * A null array keeps the previous list; otherwise a new list replaces it with one ChannelAlbum
     * per element in order, and an empty array yields an empty list.
     */
    public void parseAlbums(JSONArray jArray) {
        if (jArray != null) {
            channelAlbums = new ArrayList<ChannelAlbum>();
            ChannelAlbum channelAlbum;
            for (int i = 0; i < jArray.length(); i++) {
                channelAlbum = new ChannelAlbum();
                channelAlbum.parse(jArray.optJSONObject(i));
                channelAlbums.add(channelAlbum);
            }
            MyLog.d("CData", "parseAlbums channelAlbums len=" + channelAlbums.size());
        }
    }
}
