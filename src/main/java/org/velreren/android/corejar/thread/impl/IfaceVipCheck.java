/*
 * Builds a VIP free-check URL for this device, using the encoded IMEI as attr_guid and an empty
 * P00001 value. It also walks a reply shaped as {"json":{code,msg,data}}. paras returns null in
 * every case, whether or not parsing succeeds.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceVipCheck extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4166;
	}
	
	@Override
	protected String getUrl(Context mContext, Object... paras) {
		// Nothing in paras is read, but an empty array still makes the URL null.
		if (StringUtils.isEmptyArray(paras)) {
			return null;
		}
		
		String pid = "YOUR_PID";
		String cid = "YOUR_CID";
		String hid = "YOUR_HID";
		String devid = StringUtils.encoding(Utility.getIMEI(mContext));
		String json = "json";
		String token = "";
		
		// A slash is placed before each segment, giving host/pid/cid/hid followed by the query.
		StringBuffer requestUrl = new StringBuffer(URLConstants.getVipFreeCheckHost())
				.append("/").append(pid).append("/").append(cid).append("/").append(hid)
				.append("?").append("attr_guid").append("=").append(devid)
				.append("&").append("varname").append("=").append(json)
				.append("&").append("P00001").append("=").append(token);
		
		DebugLog.log("IfaceVipCheck", "requestUrl = " + requestUrl.toString());
		
		return requestUrl.toString();
	}

	/** {"json":{"code":"A00000","msg":"\u6210\u529f","data":{}}} */
	@Override
	public Object paras(Context mContext, Object obj) {
		// A null or Integer obj has no text to parse, so null is returned before the String cast.
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		
		String result = (String) obj;
		
		try {
			JSONObject resObj = new JSONObject(result);
			JSONObject dataObj = readObj(resObj, "json");
			readString(dataObj, "code");
			readString(dataObj, "msg");
			readObj(dataObj, "data");
		} catch (Exception e) {
			// Parse errors are only logged, and the method falls through to the same null result.
			DebugLog.log("IfaceVipCheck", "paras error = " + e.toString());
		}
		
		return null;
	}
}
