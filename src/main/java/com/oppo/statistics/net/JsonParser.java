/*
 * Reads the server's JSON replies: the integer "code" decides success, and a nested "config"
 * object carries a download URL and an MD5. Every method catches parse errors and falls back to a
 * default of false, 0, null or an empty string, so callers get a value and never an exception.
 */
package com.oppo.statistics.net;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

public class JsonParser {
	/**
	 * Only code 1001 counts as accepted. A reply that is not JSON or lacks "code" yields 0 from
	 * getServerResponseCode, and so false.
	 */
	public static boolean parseUploadResult(String strResult) {
		boolean resp = false;
		try {
			int code = getServerResponseCode(strResult);
			if (1001 == code) {
				resp = true;
			} else {
				resp = false;
			}

			if (resp) {
				LogUtil.i("NearMeStatistics", "Parser success! ");
			} else {
				LogUtil.e("NearMeStatistics", "Parser error!");
			}
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		}
		return resp;
	}

	private static JSONObject getServerResponseConfig(String info) {
		JSONObject json = null;
		try {
			json = new JSONObject(info).getJSONObject("config");
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		}
		return json;
	}

	public static int getServerResponseCode(String info) {
		int code = 0;
		try {
			code = new JSONObject(info).getInt("code");
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		}
		return code;
	}

	public static String getServerResponseUrl(String info) {
		String url = "";
		JSONObject json = getServerResponseConfig(info);
		if (null != json) {
			try {
				url = json.getString("configUrl");
			} catch (Exception e) {
				LogUtil.e("NearMeStatistics", e);
			}
		}
		return url;
	}

	public static String getServerResponseMd5(String info) {
		String md5 = "";
		JSONObject json = getServerResponseConfig(info);
		if (null != json) {
			try {
				md5 = json.getString("configMd5");
			} catch (Exception e) {
				LogUtil.e("NearMeStatistics", e);
			}
		}
		return md5;
	}
}
