/*
 * Web-playback search record typed ITEM_TYPE_SEARCH_OPEN_WEBVIEW: sends type "1003", the video URL
 * as expand1, then platform and version as expand2 and expand3.
 */
package com.valsaro.base.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchWebPlayingLogItem extends SearchLogItem {

	public SearchWebPlayingLogItem() {
		mItemType = ITEM_TYPE_SEARCH_OPEN_WEBVIEW;
	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", String.valueOf(1003));
		params.put("expand1", getVideoUrl());
		params.put("expand2", getPlatform());
		params.put("expand3", getVersion());
		return params;
	}

}
