/*
 * Builds the pingback URL from the event type and play id, adding timing values chosen by how many
 * params are given; the answer is handed back unread.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * The play pingback: "A-0-0" when a play starts (play id, duration), "B-0-0" when it ends (play
 * id, elapsed seconds, seconds played). The answer is not read.
 */
public class PlayPingbackTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4120;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// Both the type and the play id are needed.
		if (StringUtils.isEmptyArray(params, 2)) {
			return null;
		}
		StringBuffer url = new StringBuffer(URLConstants.PINGBACK_URL).append("?")
				.append("t=").append(StringUtils.encoding(StringUtils.toStr(params[0], "")))
				.append("&plid=").append(StringUtils.encoding(StringUtils.toStr(params[1], "")))
				.append("&udid=").append(QYVideoLib.getOpenUDID())
				.append("&version=").append(QYVideoLib.getClientVersion(context))
				.append("&platform=").append(Utility.getPlatFormType());
		// The param count picks the form: with four or more params, elapsed and playtime are sent.
		// With exactly three, duration is sent, and with two, neither is. For example, ("B-0-0",
		// id, 30, 25) appends "&elapsed=30&playtime=25".
		if (!StringUtils.isEmptyArray(params, 4)) {
			url.append("&elapsed=").append(params[2]).append("&playtime=").append(params[3]);
		} else if (!StringUtils.isEmptyArray(params, 3)) {
			url.append("&duration=").append(StringUtils.toStr(params[2], ""));
		}
		return url.toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		// The raw answer is returned unchanged.
		return obj;
	}
}
