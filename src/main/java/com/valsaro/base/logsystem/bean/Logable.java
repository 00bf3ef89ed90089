/*
 * Abstract root for serializable log records. Each subclass sets mItemType and supplies fillParams
 * and the two sending flags. toUrl rebuilds the parameter map on every call and appends it to the
 * URL prefix that LoggerUtil.buildUrlByType picks for the item type, encoding values that are not
 * already encoded.
 */
package com.valsaro.base.logsystem.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.LoggerUtil;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public abstract class Logable implements Serializable {

	// USER_ACTION
	public static final int ITEM_TYPE_USER_ACTION = 0;

	// 播放视频VIDEO_PLAY
	public static final int ITEM_TYPE_VIDEO_PLAY = 1;

	// 卡顿和清晰度 PLAY_QUALITY
	public static final int ITEM_TYPE_PLAY_QUALITY = 2;

	// 搜索查看行为统计SEARCH_USER_ACTION
	public static final int ITEM_TYPE_SEARCH_ACTION = 3;

	// 搜索tap事件统计SEARCH_TAP_EVENT
	public static final int ITEM_TYPE_SEARCH_TAP_EVENT = 4;

	// 直接打开网页播放 SEARCH_OPEN_WEBVIEW
	public static final int ITEM_TYPE_SEARCH_OPEN_WEBVIEW = 5;

	// APPEND_USERS
	public static final int ITEM_TYPE_APPEND_USERS = 6;
	
	// SERVERAD_ACTION
	public static final int ITEM_TYPE_SERVERAD_ACTION = 7;

	/**
	 * 日志服务器类型
	 */
	protected int mItemType;

	/**
	 * Description: 判定是否需要按照心跳发送
	 */
	public abstract boolean needSendByHeartbeat();

	/**
	 * Description: 判定是否需要实时发送
	 * 
	 * @return 需要实时发送返回true
	 */
	public abstract boolean needSendRealtime();

  
	/**
	 * Description: 解析成参数HashMap
	 */
	public abstract Map<String, String> fillParams();

	/**
	 * Description: 将参数转成url
	 */
	private String paramsToUrl(Map<String, String> params) {
		// Null or empty params give "" with no prefix. Keys are appended raw and values go through
		// encoderString, joined by "&" in map iteration order, e.g. {a="x y", b="1"} gives prefix
		// + "a=x+y&b=1". A null value appends the text "null".
		String url = "";
		if (params == null || params.isEmpty()) {
			return url;
		}

		int index = 0;
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		Map.Entry<String, String> entry;
		StringBuilder strBuilder = new StringBuilder();
		while (iter.hasNext()) {
			index++;
			if (index > 1) {
				strBuilder.append("&");
			}
			entry = iter.next();
			strBuilder.append(entry.getKey()).append("=")
					.append(encoderString(entry.getValue()));
		}
		LogManager.d("toUrl: " + LoggerUtil.buildUrlByType(mItemType)
				+ strBuilder.toString());
		url = LoggerUtil.buildUrlByType(mItemType) + strBuilder.toString();
		return url;
	}

	public String toUrl() {
		return paramsToUrl(fillParams());
	}

	@Override
	public String toString() {
		// Gson serializes the instance fields of the concrete subclass, so the JSON holds both
		// base and subclass fields.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public int getItemType() {
		return mItemType;
	}

	/**
	 * Encodes a value only when it looks unencoded, that is, when decoding it (with "+" protected
	 * as %2B) changes nothing or fails. For example, "a b" gives "a+b", "1+1" gives "1%2B1", and
	 * "50%" fails to decode and gives "50%25". "a%20b" decodes to a different string and is
	 * returned as is, and null or empty input is returned unchanged.
	 */
	public String encoderString(String s) {
		if (!TextUtils.isEmpty(s)) {
			try {
				if (s.equals(URLDecoder.decode(s.replace("+", "%2B")))) {
					return URLEncoder.encode(s);
				}
			} catch (IllegalArgumentException e) {
				return URLEncoder.encode(s);
			}
		}
		return s;

	}

}
