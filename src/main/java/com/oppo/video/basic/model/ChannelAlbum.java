/*
 * Holds one album parsed from JSON and copies a subset of its text fields into a map so getValue
 * can fetch them by JSON key name.
 */
package com.oppo.video.basic.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelAlbum {

	public String aid;
	public String title;
	public String subTitle;
	public String img;
	public String score;
	public String duration;
	public String lastTerm;
	public String lastEpisode;
	public String tvSets;
	public int categoryId;
	public String horImg;
	public SourceType source;

	Map<String, String> map = new HashMap<String, String>();

	/**
	 * A null object changes nothing; missing strings become "", a missing categoryId becomes 0,
	 * and every non-null parse resets source to SourceType(0).
	 */
	public void parse(JSONObject jObject) {
		if (jObject != null) {
			aid = jObject.optString("aid");
			categoryId = jObject.optInt("categoryId");
			title = jObject.optString("title");
			subTitle = jObject.optString("subTitle");
			img = jObject.optString("img");
			horImg = jObject.optString("hor_img");
			score = jObject.optString("score");
			duration = jObject.optString("duration");
			lastTerm = jObject.optString("last_term");
			lastEpisode = jObject.optString("last_episode");
			tvSets = jObject.optString("tv_sets");
			source = new SourceType(0);
			constructMap();
		}
	}

	private void constructMap(){
		map.put("score", score);
		map.put("title", title);
		map.put("last_term", lastTerm);
		map.put("duration", duration);
		map.put("last_episode", lastEpisode);
		map.put("tv_sets", tvSets);
		map.put("subTitle", subTitle);
	}
	
	/**
	 * Returns "" for keys that are absent from the map, e.g. getValue("img") because img is not
	 * mapped, and for any key before parse.
	 */
	public String getValue(String key) {
		String value = "";
		if (map != null) {
			value = map.get(key);
		}
		return value != null ? value : "";

	}
}
