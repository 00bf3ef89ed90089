package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;
import hessian._R;
import hessian._T;
import hessian.ViewObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;

/**
 * The player's album request: the album with its episodes for an album and episode id. paras()
 * fills {@link #album} (its {@code tv} map holds the episode to play under "0" and the episodes by
 * order under "1", "2" ...) and returns this task, or null for an answer without an album.
 *
 * Positional params as the player passes them: album id, tv id, episode order, page, page size,
 * (unused), user id, (unused), extra, retry count, last error code, 1 when the episode is
 * downloaded, play time, source, the two statistics values, save time, hardware decode type,
 * Dolby flag, an extra query part, then width, size code, height and title.
 */
public class AlbumTask extends BaseIfaceDataTask {
	private static final String[] PARAM_NAMES = { "album_id", "tvid", "play_order", "page", "page_size", null,
			"uid", null, "extra", "retry", "err", "dl", "pt", "src", "s2", "s3", "st", "hwd", "dubi", null,
			"width", "size_code", "height", "title" };

	/** The album of the last answer, with its episodes. */
	public _A album;
	/** The page data that came with the album, if any. */
	public ViewObject viewObject;

	private boolean async;
	private boolean preload;

	/** Whether the request was started off the player's thread (set by its sender). */
	public void setAsync(boolean async) {
		this.async = async;
	}

	/** A preload of the next video: the request says so, so the server may answer from cache. */
	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	@Override
	protected int getMethod() {
		return 4098;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		if (StringUtils.isEmptyArray(params) || StringUtils.isEmpty(StringUtils.toStr(params[0], ""))) {
			return null;
		}
		StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("getAlbum").append("?")
				.append("key=").append(QYVideoLib.param_mkey_phone)
				.append("&version=").append(QYVideoLib.getClientVersion(context))
				.append("&os=").append(Utility.getOSVersionInfo())
				.append("&ua=").append(StringUtils.encoding(Utility.getMobileModel()))
				.append("&network=").append(NetWorkTypeUtils.getNetWorkType(context))
				.append("&udid=").append(QYVideoLib.getOpenUDID())
				.append("&platform=").append(Utility.getPlatFormType())
				.append("&preload=").append(preload ? 1 : 0)
				.append("&type=json");
		for (int i = 0; i < params.length && i < PARAM_NAMES.length; i++) {
			if (params[i] == null) {
				continue;
			}
			if (PARAM_NAMES[i] != null) {
				url.append('&').append(PARAM_NAMES[i]).append('=').append(StringUtils.encoding(String.valueOf(params[i])));
			} else if (i == 19 && !StringUtils.isEmpty(String.valueOf(params[i]))) {
				// the caller's own query part, e.g. "a=1&b=2"
				url.append('&').append(params[i]);
			}
		}
		DebugLog.log("AlbumTask", "requestUrl = " + url);
		return url.toString();
	}

	/** The rates (streams) of an episode under the key, or null when it has none. */
	private List<_R> readRates(JSONObject episode, String key) {
		JSONArray arr = readArr(episode, key);
		if (arr == null) {
			return null;
		}
		List<_R> rates = new ArrayList<_R>();
		for (int i = 0; i < arr.length(); i++) {
			_R r = new _R();
			JSonUtilCard.initThisWithJson(r, readObj(arr, i));
			rates.add(r);
		}
		return rates;
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			JSONObject response = readObj(new JSONObject((String) obj), "response");
			JSONObject header = readObj(response, "header");
			if (header == null || readInt(header, "respcode", -1) != 0) {
				return null;
			}
			JSONObject albumObj = readObj(readObj(response, "result"), "album");
			if (albumObj == null) {
				return null;
			}
			_A a = JSonUtilCard.json2_A(albumObj);
			JSONObject tvObj = readObj(albumObj, "tv");
			if (tvObj != null) {
				a.tv = new LinkedHashMap<String, Object>();
				for (Iterator<String> keys = tvObj.keys(); keys.hasNext();) {
					String key = keys.next();
					_T t = new _T();
					JSONObject episode = tvObj.optJSONObject(key);
					JSonUtilCard.initThisWithJson(t, episode);
					t.res = readRates(episode, "res");
					t.ts_res = readRates(episode, "ts_res");
					t.pps_res = readRates(episode, "pps_res");
					a.tv.put(key, t);
				}
				a.mT = (_T) a.tv.get("0");
			}
			album = a;
			return this;
		} catch (Exception e) {
			DebugLog.log("AlbumTask", "paras", e);
			return null;
		}
	}
}
