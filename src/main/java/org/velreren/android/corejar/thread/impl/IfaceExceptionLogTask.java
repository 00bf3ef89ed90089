/*
 * Reports a client-side exception by building a GET URL to elog.jsp that carries device, client
 * and network details together with the caller's exception text. The caller passes the exception
 * text, tvId, albumId and ip. paras ignores the server reply and always returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceExceptionLogTask extends BaseIfaceDataTask {

	/**
	 * Builds the URL only when StringUtils.isEmptyArray(params, 4) reports false. Otherwise it
	 * returns null.
	 */
	@Override
	protected String getUrl(Context mContext, Object... params) {
		String mURI = null;
		if (!StringUtils.isEmptyArray(params, 4)) {
			StringBuffer mBuffer = new StringBuffer(
					URLConstants.getIFACE_URI());
			mBuffer.append("elog.jsp");
			mBuffer.append("?");
			mBuffer.append("key");
			mBuffer.append("=");
			mBuffer.append(QYVedioLib.param_mkey_phone);
			mBuffer.append("&");

			mBuffer.append("did");
			mBuffer.append("=");
			// did is always sent as an empty value.
			mBuffer.append("");
			mBuffer.append("&");

			mBuffer.append("version");
			mBuffer.append("=");
			mBuffer.append(QYVedioLib.getClientVersion(mContext));
			mBuffer.append("&");

			mBuffer.append("ua");
			mBuffer.append("=");
			mBuffer.append(StringUtils.encoding(Utility.getMobileModel()));
			mBuffer.append("&");

			mBuffer.append("os");
			mBuffer.append("=");
			mBuffer.append(Utility.getOSVersionInfo());
			mBuffer.append("&");

			mBuffer.append("network");
			mBuffer.append("=");
			mBuffer.append(NetWorkTypeUtils.getNetWorkType(mContext));
			mBuffer.append("&");

			mBuffer.append("exception");
			mBuffer.append("=");
			// The exception text must be a String, since it is cast, and it goes through
			// StringUtils.encoding. tvId and albumId below are appended as they are, through their
			// toString form.
			mBuffer.append(StringUtils.encoding((String) params[0]));
			mBuffer.append("&");

			mBuffer.append("tvId");
			mBuffer.append("=");
			mBuffer.append(params[1]);
			mBuffer.append("&");

			mBuffer.append("albumId");
			mBuffer.append("=");
			mBuffer.append(params[2]);
			mBuffer.append("&");

			mBuffer.append("device_id");
			mBuffer.append("=");
			mBuffer.append(StringUtils.encoding(Utility.getIMEI(mContext)));
			mBuffer.append("&");

			mBuffer.append("ip");
			mBuffer.append("=");
			// ip is cast to String and appended without encoding.
			mBuffer.append((String) params[3]);
			mBuffer.append("&");

			// udid and openudid both carry QYVedioLib.getOpenUDID(), so the two fields always hold
			// the same value.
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

			mURI = mBuffer.toString();
			DebugLog.log(TAG, "url = " + mURI);
		}

		return mURI;
	}

	@Override
	protected int getMethod() {
		return 4119;
	}

	/**
	 * The reply is not examined; the result is always null.
	 */
	@Override
	public Object paras(Context mContext, Object obj) {
		return null;
	}
}
