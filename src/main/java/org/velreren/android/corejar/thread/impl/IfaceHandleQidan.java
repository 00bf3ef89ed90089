/*
 * Builds the request that adds or cancels a favourite and turns its JSON answer into a BackData.
 * getUrl puts the operator, the URL-encoded album and tv ids and an optional ccid into the query.
 * Before the base task sends the request, getUrl also stores the user's cookie in the task's
 * request header. paras then reads the answer's code, operator, data and favourites list. Each
 * step gives null when its input is unusable: too few params, a non-string answer or JSON that
 * can't be parsed.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Adds (operator 1) or cancels (operator 2) a favourite ("qidan") of the signed-in user. Params:
 * the user's cookie, operator, album id, tv id, and for a cancel the favourite's
 * "subType@subkey". paras() gives a {@link QidanInfor.BackData}: the answer's code ("A00000"
 * done, "A00201" already added, "A01011" not signed in or too many), its operator, and the user's
 * favourites after the change.
 */
public class IfaceHandleQidan extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4144;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// Without the four leading params (cookie, operator, album id, tv id) no URL is built.
		if (StringUtils.isEmptyArray(params, 4)) {
			return null;
		}
		// The fifth param becomes ccid only when it is present; otherwise ccid is sent with an
		// empty value.
		StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append(URLConstants.IFACE_QIDAN).append("?")
				.append("key=").append(QYVideoLib.param_mkey_phone)
				.append("&version=").append(QYVideoLib.getClientVersion(context))
				.append("&udid=").append(QYVideoLib.getOpenUDID())
				.append("&platform=").append(Utility.getPlatFormType())
				.append("&operator=").append(params[1])
				.append("&albumId=").append(StringUtils.encoding(StringUtils.toStr(params[2], "")))
				.append("&tvId=").append(StringUtils.encoding(StringUtils.toStr(params[3], "")))
				.append("&ccid=").append(StringUtils.isEmptyArray(params, 5) ? "" : StringUtils.encoding(StringUtils.toStr(params[4], "")))
				.append("&type=json");
		// An existing header map is reused, so the Cookie is added next to the headers already set
		// rather than replacing them.
		Hashtable<String, String> header = getRequestHeader() == null ? new Hashtable<String, String>() : getRequestHeader();
		header.put("Cookie", "P00001=" + StringUtils.toStr(params[0], ""));
		setRequestHeader(header);
		DebugLog.log("IfaceHandleQidan", "requestUrl = " + url);
		return url.toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject((String) obj);
			QidanInfor.BackData data = new QidanInfor.BackData();
			data.code = readString(json, "code");
			// -1 is the default given for operator, which keeps a missing value apart from the
			// operators 1 and 2.
			data.operator = readInt(json, "operator", -1);
			data.data = readString(json, "data");
			JSONArray arr = readArr(json, "list");
			// list stays null when the answer has no "list" array, and is empty for an empty
			// array, so callers meet both cases.
			if (arr != null) {
				data.list = new ArrayList<QidanInfor>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = readObj(arr, i);
					// Entries that are not objects are skipped, so the list can be shorter than
					// the array.
					if (o == null) {
						continue;
					}
					QidanInfor info = new QidanInfor();
					info.albumId = readString(o, "albumId");
					info.tvId = readString(o, "tvId");
					info.channelId = readInt(o, "channelId", -1);
					info.videoOrder = readInt(o, "videoOrder", -1);
					info.img = readString(o, "img");
					info.albumName = readString(o, "albumName");
					info.videoName = readString(o, "videoName");
					info.subType = readInt(o, "subType", -1);
					info.subkey = readString(o, "subkey");
					data.list.add(info);
				}
			}
			return data;
		} catch (Exception e) {
			DebugLog.log("IfaceHandleQidan", "paras", e);
			return null;
		}
	}
}
