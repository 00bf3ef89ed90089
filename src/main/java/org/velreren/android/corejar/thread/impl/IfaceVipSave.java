/*
 * Builds a VIP free-save URL for this device and parses the reply's top-level code, msg and data
 * into a VipFreeData. The first argument, when present, is sent as the P00001 token.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.VipFreeData;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceVipSave extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4167;
	}
	
	@Override
	protected String getUrl(Context mContext, Object... paras) {
		if (StringUtils.isEmptyArray(paras)) {
			return null;
		}
		
		String pid = "YOUR_PID";
		String cid = "YOUR_CID";
		String hid = "YOUR_HID";
		String devid = StringUtils.encoding(Utility.getIMEI(mContext));
		String json = "json";
		String token = "";
		
		// The token is taken only when isEmptyArray(paras, 1) is false. A non-String first element
		// throws ClassCastException here.
		if (!StringUtils.isEmptyArray(paras, 1)) {
			token = (String) paras[0];
		}
		
		// No slash is inserted between the host and pid, unlike IfaceVipCheck, so the host value
		// is joined directly to the pid segment.
		StringBuffer requestUrl = new StringBuffer(URLConstants.getVipFreeSaveHost())
				.append(pid).append("/").append(cid).append("/").append(hid)
				.append("?").append("attr_guid").append("=").append(devid)
				.append("&").append("varname").append("=").append(json)
				.append("&").append("P00001").append("=").append(token);
		
		DebugLog.log("IfaceVipSave", "requestUrl = " + requestUrl.toString());
		
		return requestUrl.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// Unlike its sibling tasks, this method rejects only null before the String cast.
		if (obj == null) {
			return null;
		}
		
		String result = (String) obj;
		DebugLog.log("IfaceVipSave", "result = " + result);
		
		// A VipFreeData is returned even when parsing fails. Fields not reached before an
		// exception keep whatever values VipFreeData starts with, so callers should look at mCode
		// rather than test for null.
		VipFreeData vfd = new VipFreeData();
		try {
			JSONObject resObj = new JSONObject(result);
			vfd.mCode = readString(resObj, "code");
			vfd.mMsg = readString(resObj, "msg");
			// data is read as a string here, not as a nested object.
			vfd.mData = readString(resObj, "data");
		} catch (Exception e) {
		}
		
		return vfd;
	}
}
