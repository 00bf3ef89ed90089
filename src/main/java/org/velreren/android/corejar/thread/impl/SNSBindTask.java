/*
 * Binds a social account of a given SNS type using a URL and headers supplied by the caller. When
 * the reply's code is A00000, the access token, ouid and ouname are stored as an SNSBindInfo in
 * the current user's bind map, keyed by the type. paras returns the code, an empty string when the
 * JSON fails, or null when there is no text.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SNSBindInfo;

public class SNSBindTask extends BaseIfaceDataTask {

	private String mURL;
	private int mSNStype;
	
	/**
	 * Filled through setRequestHeader before the request runs, and handed back as the same
	 * instance by getRequestHeader.
	 */
	private Hashtable<String, String> header;
	

	public SNSBindTask(int sns_type, String url) {
		mSNStype = sns_type;
		mURL = url;
		
		header = new Hashtable<String, String>();
	}

	@Override
	protected int getMethod() {
		return 4149;
	}

	@Override
	protected String getUrl(Context mContext, Object... paras) {
		return mURL;
	}
	
	public void setRequestHeader(String header_key, String header_value){
		// Hashtable rejects null keys and values, so a null argument throws NullPointerException.
		header.put(header_key, header_value);
	}
	
	@Override
	protected Hashtable<String, String> getRequestHeader() {
		return header;
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		if (obj == null || obj instanceof Integer)
			return null;

		JSONObject jsonObject;
		// Starts empty so that a JSON parse failure returns "" rather than null.
		String code = "";
		try {
			jsonObject = new JSONObject((String) obj);
			DebugLog.log("SNSBindTask", (String) obj);
			code = readString(jsonObject, "code");
			if ("A00000".equals(code)) {
				SNSBindInfo snsBindInfo = new SNSBindInfo();
				jsonObject = readObj(jsonObject, "data");
				snsBindInfo.setAtoken(readString(jsonObject, "access_token"));
				snsBindInfo.setSnstype(mSNStype);
				snsBindInfo.setOuid(readString(jsonObject, "ouid"));
				snsBindInfo.setUname(readString(jsonObject, "ouname"));
				// The map is created on the first successful bind, so entries from earlier binds
				// are kept.
				if(QYVedioLib.getUserInfo().mBindMap == null)
					QYVedioLib.getUserInfo().mBindMap = new HashMap<String, SNSBindInfo>();
				// The key is the type as a decimal string: type 2 gives "2". A second bind of the
				// same type replaces the earlier entry.
				QYVedioLib.getUserInfo().mBindMap.put(mSNStype + "", snsBindInfo);
			}
		} catch (JSONException e) {

		}

		return code;
	}
}
