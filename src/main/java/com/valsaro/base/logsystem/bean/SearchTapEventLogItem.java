/*
 * Search tap record typed ITEM_TYPE_SEARCH_TAP_EVENT: sends type "1002" with the same first five
 * expand fields as SearchActionLogItem, then domain, video id and URL id as expand6 to expand8.
 */
package com.valsaro.base.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchTapEventLogItem extends SearchLogItem {

	public SearchTapEventLogItem() {
		mItemType = ITEM_TYPE_SEARCH_TAP_EVENT;
	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", String.valueOf(1002));
		params.put("expand1", getSearchKey());
		params.put("expand2", getPlatform());
		params.put("expand3", getVersion());
		params.put("expand4", getPageNum());
		params.put("expand5", getOrderWay());
		params.put("expand6", getDomain());
		params.put("expand7", getVideoId());
		params.put("expand8", getUrlId());
		return params;
	}

}
