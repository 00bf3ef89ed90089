/*
 * Queries the game-count host with the fixed action ngns and platform 5, ignoring getUrl's
 * arguments. It stores the reply's num_game_num in the shared static QYVedioLib.isPPSGameCount and
 * returns that value.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;

public class IfaceGetPPSGameCountInfo extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4169;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		StringBuffer sb = new StringBuffer(URLConstants.getPPSGameCountHost());
		sb.append('?');
		sb.append("action").append('=').append("ngns").append('&');
		sb.append("platform").append('=').append("5");

		String requestUrl = sb.toString();
		DebugLog.log("IfaceGetPPSGameCountInfo", "IfaceGetPPSGameCountInfo",
				"requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (obj == null)
			return null;

		// The cast sits outside the try, so a non-String response throws here instead of returning
		// null.
		String result = (String) obj;
		try {
			JSONObject resObj = new JSONObject(result);
			// The static field is written before it is returned. On a parse failure it keeps its
			// previous value while the caller gets null.
			QYVedioLib.isPPSGameCount = readInt(resObj, "num_game_num");
			return QYVedioLib.isPPSGameCount;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
