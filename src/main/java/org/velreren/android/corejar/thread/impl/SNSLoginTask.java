/*
 * Logs in through a social account using a URL and headers supplied by the caller. When the code
 * is A00000, it builds a LoginResponse from data.userinfo (uid, nickname) and
 * data.cookie_qencry.value. Only if the current user exists and is not already logged in does it
 * install that response, set auth, mark the status LOGIN, and store the SNS type both in shared
 * preferences and on the user. paras returns the code, or "" when the JSON fails.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.UserInfo;

public class SNSLoginTask extends BaseIfaceDataTask {

	/**
	 * Headers added through setRequestHeader. Hashtable throws NullPointerException on a null key
	 * or value.
	 */
	private Hashtable<String, String> headerHashtable;
	private String mURL;
	private int mSNStype;

	public SNSLoginTask(int sns_type, String url) {
		mSNStype = sns_type;
		mURL = url;

		headerHashtable = new Hashtable<String, String>();
	}

	@Override
	protected int getMethod() {
		return 4148;
	}

	@Override
	protected String getUrl(Context mContext, Object... paras) {
		return mURL;
	}

	public void setRequestHeader(String header_key, String header_value) {
		headerHashtable.put(header_key, header_value);
	}

	@Override
	protected Hashtable<String, String> getRequestHeader() {
		return headerHashtable;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (obj == null || obj instanceof Integer)
			return null;

		JSONObject jsonObject;
		// An empty default means a parse failure returns "" instead of null.
		String code = "";

		try {
			DebugLog.log(TAG, (String) obj);
			// Built before parsing, and used only when the code is A00000 and no login is already
			// active.
			UserInfo.LoginResponse mLoginResponse = new UserInfo.LoginResponse();
			jsonObject = new JSONObject((String) obj);
			code = readString(jsonObject, "code");
			if ("A00000".equals(code)) {
				JSONObject dataObj = readObj(jsonObject, "data");
				JSONObject cookie_qencryObj = readObj(dataObj, "cookie_qencry");
				JSONObject userInfoObj = readObj(dataObj, "userinfo");
				mLoginResponse.setUserId(readString(userInfoObj, "uid"));
				// The token is the value field inside the cookie_qencry object; the same string is
				// also set as auth below.
				mLoginResponse.cookie_qencry = readString(cookie_qencryObj,
						"value");
				mLoginResponse.uname = readString(userInfoObj, "nickname");
				// When a user is already logged in, the parsed response is dropped but A00000 is
				// still returned. A success code therefore does not by itself mean the session
				// changed.
				if (null != QYVedioLib.getUserInfo()
						&& QYVedioLib.getUserInfo().getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
					QYVedioLib.getUserInfo().setLoginResponse(mLoginResponse);
					QYVedioLib.getUserInfo().setAuth(
							mLoginResponse.cookie_qencry);
					QYVedioLib.getUserInfo().setUserStatus(
							UserInfo.USER_STATUS.LOGIN);
					// Written through the global context under SNS_LOGIN_TYPE so the chosen type
					// can be read back later from shared preferences.
					SharedPreferencesFactory.set(QYVedioLib.s_globalContext,
							"SNS_LOGIN_TYPE", mSNStype);
					QYVedioLib.getUserInfo().setSNSType(mSNStype);
				}
			}
		} catch (JSONException e) {
			DebugLog.log(TAG, e.getMessage());
		}

		return code;
	}
}
