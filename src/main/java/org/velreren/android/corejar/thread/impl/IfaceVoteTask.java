/*
 * Builds the vote request from the vote, tv id and album id, each URL-encoded, and reduces the
 * JSON answer to its "code" string.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Likes ("1") or dislikes ("-1") an episode. Params: the vote, tv id, album id. paras() gives the
 * answer's code.
 */
public class IfaceVoteTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4168;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// Fewer than the three params (vote, tv id, album id) gives no URL.
		if (StringUtils.isEmptyArray(params, 3)) {
			return null;
		}
		return new StringBuffer(URLConstants.getIFACE_URI()).append("vote").append("?")
				.append("key=").append(QYVideoLib.param_mkey_phone)
				.append("&version=").append(QYVideoLib.getClientVersion(context))
				.append("&udid=").append(QYVideoLib.getOpenUDID())
				.append("&platform=").append(Utility.getPlatFormType())
				.append("&vote=").append(StringUtils.encoding(StringUtils.toStr(params[0], "")))
				.append("&tvId=").append(StringUtils.encoding(StringUtils.toStr(params[1], "")))
				.append("&albumId=").append(StringUtils.encoding(StringUtils.toStr(params[2], "")))
				.append("&type=json").toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			// Only "code" is read from the answer. A non-string answer or unparseable JSON gives
			// null instead.
			return readString(new org.json.JSONObject((String) obj), "code");
		} catch (Exception e) {
			return null;
		}
	}
}
