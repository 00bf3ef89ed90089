/*
 * Submits user feedback as a GET URL to the iface16 endpoint and hands the raw response back
 * unchanged. getUrl expects seven positional arguments: email, phone, message, uid, feedback type,
 * back type and user agent. It combines them with the key, DID, client version and device
 * identifiers.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLEncoder;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;

public class IfaceFeedbackTask extends BaseIfaceDataTask {

	/**
	 * Returns null for a null or Integer result; any other result is passed through untouched.
	 */
	@Override
	public Object paras(Context mContext, Object obj) {
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		return obj;
	}

	@Override
	protected int getMethod() {
		return 4112;
	}

	@Override
	protected boolean ifLoadMarkor() {
		return true;
	}

	/**
	 * Indexes params[0] through params[6] without any length check, so callers must pass at least
	 * seven arguments.
	 */
	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer mBuffer = new StringBuffer(URLConstants.getIFACE_URI());
		mBuffer.append("iface16");
		mBuffer.append("?key=");
		mBuffer.append(QYVedioLib.param_mkey_phone);
		mBuffer.append("&did=");
		mBuffer.append(getDID());
		mBuffer.append("&email=");
		// email goes through String.valueOf before encoding, so a null email is sent as the
		// encoded text "null" rather than failing.
		mBuffer.append(URLEncoder.encode(String.valueOf(params[0])));
		mBuffer.append("&phone=");
		// phone, uid and feedback_type are appended raw through StringBuffer.append(Object),
		// without URL encoding.
		mBuffer.append(params[1]);
		mBuffer.append("&msg=");
		// msg, back_type and ua are cast to String and URL-encoded, so each must be a String.
		mBuffer.append(URLEncoder.encode((String) params[2]));
		mBuffer.append("&version=");
		mBuffer.append(QYVedioLib.getClientVersion(mContext));
		mBuffer.append("&uid=");
		mBuffer.append(params[3]);
		mBuffer.append("&feedback_type=");
		mBuffer.append(params[4]);
		mBuffer.append("&back_type=");
		mBuffer.append(URLEncoder.encode((String) params[5]));
		mBuffer.append("&ua=");
		mBuffer.append(URLEncoder.encode((String) params[6]));
		mBuffer.append("&");
		mBuffer.append("udid");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.getOpenUDID());
		mBuffer.append("&");
		mBuffer.append("openudid");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.getOpenUDID());
		mBuffer.append("&");
		mBuffer.append("uniqid");
		mBuffer.append("=");
		mBuffer.append(Utility.getMacAddress(mContext));
		String requestUrl = mBuffer.toString();

		DebugLog.log("IfaceFeedbackTask", "requestURL:" + requestUrl);
		return requestUrl;
	}
}
