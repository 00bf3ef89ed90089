/*
 * Uploads one play-history record, an RC passed as the first argument, to the interface server and
 * reduces the reply to a success flag. getUrl builds the uploadRc endpoint with the phone key in
 * its query string. getNameValue turns the RC plus device and login identifiers into form fields.
 * paras turns the reply text into either the string A00000 or null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/** 上传历史记录 */
public class IfaceUploadRcTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4114;
	}

	@Override
	protected boolean isGet() {
		// Returning false marks this task as a non-GET request, which is why the record travels as
		// the name/value list below rather than in the URL.
		return false;
	}
	
	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext, Object... paras) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		
		// If paras is empty or its first element is not an RC, the list comes back empty and no
		// fields are sent at all, not even key or did.
		if(!StringUtils.isEmptyArray(paras) && paras[0] instanceof RC) {
			RC rcObj = (RC) paras[0];
			
			mNameValueList.add(new BasicNameValuePair("key", QYVedioLib.param_mkey_phone));
			mNameValueList.add(new BasicNameValuePair("did", getDID()));
			mNameValueList.add(new BasicNameValuePair("version", QYVedioLib.getClientVersion(mContext)));
			mNameValueList.add(new BasicNameValuePair("tvId", String.valueOf(rcObj.tvId)));
			mNameValueList.add(new BasicNameValuePair("videoId", rcObj.videoId));
			// Only videoName and albumName go through StringUtils.encoding; numeric fields go
			// through String.valueOf, and videoId is added as it is.
			mNameValueList.add(new BasicNameValuePair("videoName", StringUtils.encoding(rcObj.videoName)));
			mNameValueList.add(new BasicNameValuePair("videoPlayTime", String.valueOf(rcObj.videoPlayTime)));
			mNameValueList.add(new BasicNameValuePair("videoDuration", String.valueOf(rcObj.videoDuration)));
			mNameValueList.add(new BasicNameValuePair("albumId", String.valueOf(rcObj.albumId)));
			mNameValueList.add(new BasicNameValuePair("albumName", StringUtils.encoding(rcObj.albumName)));
			mNameValueList.add(new BasicNameValuePair("addtime", String.valueOf(rcObj.addtime)));
			mNameValueList.add(new BasicNameValuePair("terminalId", String.valueOf(rcObj.terminalId)));
			mNameValueList.add(new BasicNameValuePair("channelId", String.valueOf(rcObj.channelId)));
			mNameValueList.add(new BasicNameValuePair("type", "json"));
			mNameValueList.add(new BasicNameValuePair("udid", QYVedioLib.getOpenUDID()));
			// udid and openudid both carry the same getOpenUDID value.
			mNameValueList.add(new BasicNameValuePair("openudid", QYVedioLib.getOpenUDID()));
			mNameValueList.add(new BasicNameValuePair("uniqid", Utility.getMacAddress(mContext)));
			
			// auth is added only when a user and that user's login response both exist, so uploads
			// without a login omit the field rather than sending a null value.
			if(QYVedioLib.getUserInfo() != null && QYVedioLib.getUserInfo().getLoginResponse() != null) {
				mNameValueList.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
			}
		}
		
		return mNameValueList;
	}

	@Override
	protected String getUrl(Context mContext, Object... paras) {
		return new StringBuffer(URLConstants.getIFACE_URI()).append("uploadRc").append("?")
				.append("key").append("=").append(QYVedioLib.param_mkey_phone).toString();
	}

	/** 
	 * respcode=0且result.code=A00000 时返回code，否则返回null
	 * */
	@Override
	public Object paras(Context mContext, Object obj) {
		
		// A null or Integer obj carries no JSON text, so null is returned before the String cast
		// below could throw.
		if(obj == null || obj instanceof Integer) {
			return null;
		}
		
		String result = (String) obj;
		
		JSONObject object = null;
		try {
			object = new JSONObject(result);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			JSONObject responseObj = object.getJSONObject("response");
			JSONObject headerObj = responseObj.getJSONObject("header");
			// Any respcode other than 0 stops here. For example, respcode 1 returns null even if
			// result.code is A00000.
			int respcode = readInt(headerObj, "respcode");
			if(respcode != 0){
				return null;
			}
			
			JSONObject resultObj = responseObj.getJSONObject("result");
			if(resultObj == null){
				return null;
			}
			String code = readString(resultObj, "code");
			// Comparing from the literal side keeps a null code from throwing; any other code,
			// such as an error code, yields null.
			if("A00000".equals(code)) {
				return code;
			} else {
				return null;
			}
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
