/*
 * Unbinds a social account of the given type. It requests a fixed unbind endpoint, passing the
 * logged-in user's cookie as authcookie, the type as source, and the device identifiers. When the
 * code is A00000, it removes that type's entry from the user's bind map. Returns the code, or null
 * when there is no text or the JSON fails.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;

/**
 * UnBindTask
 */
public class SNSUnBindTask extends BaseIfaceDataTask {

	private int mSNStype;

	public SNSUnBindTask(int sns_type) {
		mSNStype = sns_type;
	}

	@Override
	protected int getMethod() {
		return 4150;
	}

	@Override
	protected String getUrl(Context mContext, Object... paras) {
		// Requires a logged-in user, because getUserInfo and getLoginResponse are dereferenced
		// directly. The cookie value is appended without encoding.
		return new StringBuffer("https://passport.example/apis/sns/unbind.php?isapp=1")
				.append("&")
				.append("authcookie")
				.append("=")
				.append(QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry)
				.append("&")
				.append("source")
				.append("=")
				.append(mSNStype)
				.append("&")
				.append("udid")
				.append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&")
				.append("openudid")
				.append("=")
				.append(QYVedioLib.getOpenUDID())
				.append("&")
				.append("uniqid")
				.append("=")
				.append(Utility.getMacAddress(mContext)).toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (obj == null || obj instanceof Integer)
			return null;

		JSONObject jsonObject;
		// A null default, unlike the empty string used by the bind and login tasks, so a parse
		// failure here returns null.
		String code = null;
		try {
			jsonObject = new JSONObject((String) obj);
			DebugLog.log("SNSUnBindTask", (String) obj);
			code = readString(jsonObject, "code");
			// Removing a type that was never bound leaves the map unchanged; the map itself must
			// already exist.
			if (code.equals("A00000")) {
				QYVedioLib.getUserInfo().mBindMap.remove(mSNStype + "");
			}
		} catch (JSONException e) {
			code = null;
		}

		return code;
	}
}
