/*
 * Collects common string query parameters. The constructor fills a fixed set from its two
 * arguments, device info and network type, and chained setters add or overwrite per-request keys.
 * getParams hands out the live map.
 */
package com.valsaro.base.params;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.NetworkUtils;

import java.util.HashMap;

/**
 * 
 *	统一参数
 */
public class RequestParams {

	private HashMap<String, String> params;
	
	public RequestParams(int pad_num, int type) {

		params = new HashMap<String, String>();
		// Type 0 and type 1 each pick an adoriginal value; any other type leaves that key out.
		switch (type) {
		case 0:
			params.put("adoriginal", "sohu");
			break;
		case 1:
			params.put("adoriginal", "third");
			break;
		}
		// A pad_num of 0 gives "pad" and any other value gives "oad".
		params.put("pt", pad_num == 0 ? "pad" : "oad");
		params.put("c", "tv");

		DeviceConstants device = DeviceConstants.getInstance();
		params.put("plat", "6");
		params.put("sver", device.sdkVersion);
		params.put("partner", "130003");
		params.put("sysver", device.osVersion);
		String model = DeviceConstants.getInstance().model;
		// Spaces become commas, so "Nexus 7" is sent as "Nexus,7"; a null or empty model sends "".
		params.put("pn", TextUtils.isEmpty(model) ? "" : model.replaceAll(
				" ", ","));
		params.put("poid", "16");
		params.put("tuv", device.getUid());
		int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
		params.put("wt", networkTypeName(networkType));
		params.put("source", "1");
	}

	// 网络状态名称
	private String networkTypeName(int type) {

		// TYPE_WIFI maps to "wifi" and codes 3 and 4 to "2G" and "3G"; any other code keeps this
		// default.
		String typeStr = "unkown";
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			typeStr = "wifi";
			break;
		case 3:
			typeStr = "2G";
			break;
		case 4:
			typeStr = "3G";
			break;
		default:
			break;
		}
		return typeStr;
	}

	public RequestParams setVideoId(long vid) {

		// The long overloads only convert to String. Calling a setter again for the same key
		// overwrites it, and HashMap keeps a null value.
		return setVideoId(String.valueOf(vid));
	}

	public RequestParams setVideoId(String vid) {

		params.put("vid", vid);
		return this;
	}

	public HashMap<String, String> getParams() {

		// Returns the map itself, not a copy, so later setter calls and caller edits affect each
		// other.
		return params;
	}

	public RequestParams setListId(long lid) {

		return setListId(String.valueOf(lid));
	}

	public RequestParams setListId(String lid) {

		params.put("lid", lid);
		return this;
	}

	public RequestParams setUrl(String url) {

		params.put("url", url);
		return this;
	}

	public RequestParams setAlbumId(long aid) {

		return setAlbumId(String.valueOf(aid));
	}

	public RequestParams setAlbumId(String aid) {

		this.params.put("al", aid);
		return this;
	}

	/*
	 * 码率
	 */
	public RequestParams setVideoCode(String code) {

		params.put("vc", code);
		return this;
	}

	/*
	 * 视频播放时长
	 */
	public RequestParams setDuration(String duration) {
		params.put("du", duration);
		return this;
	}
	
	/*
	 * 获取广告信息传的参数
	 */
	public RequestParams setTvId(String tvid) {
		params.put("tvid", tvid);
		return this;
	}
	
	/*
	 * 获取广告信息传的参数
	 */
	public RequestParams setArea(String area) {
		params.put("ar", area);
		return this;
	}

}
