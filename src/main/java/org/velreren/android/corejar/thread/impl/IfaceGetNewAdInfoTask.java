/*
 * Builds the request URL for the getNewAdInfo interface from a slot id and an optional page
 * number, then parses the JSON reply into a NewAdInfoResult holding one AD per entry of
 * response.result.adinfo. getUrl stores the slot id in _slotid, and paras stamps that value on the
 * result and on every AD, so paras relies on getUrl having run earlier on the same instance. Ads
 * are read only when respcode is 0. Other codes give a result carrying just reason and respcode,
 * and parse failures give null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.model.NewAdInfoResult;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetNewAdInfoTask extends BaseIfaceDataTask {

	/**
	 * Slot id written by getUrl and read back by paras. It keeps its previous value, or 0 on a
	 * fresh instance, if getUrl returned early or was never called.
	 */
	private int _slotid;

	@Override
	protected int getMethod() {
		return 4151;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		String requestUrl = null;
		// With no arguments there is no slot id, so no URL is built and _slotid is left untouched.
		if (StringUtils.isEmptyArray(obj))
			return requestUrl;

		// obj[0] must be an Integer, because any other type fails the cast with a
		// ClassCastException.
		_slotid = (Integer) obj[0];
		
		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("getNewAdInfo").append('?');
		sb.append("key").append('=')
				.append(QYVedioLib.param_mkey_phone).append('&');
		sb.append("version").append('=')
				.append(QYVedioLib.getClientVersion(context)).append('&');
		sb.append("id").append('=')
				.append(StringUtils.encoding(Utility.getIMEI(context)))
				.append('&');
		sb.append("type=json").append('&');
		sb.append("slotid").append('=').append(obj[0]).append('&');
		// When the two-argument check reports no page number, the parameter is still sent, with an
		// empty value.
		sb.append("page_number").append('=').append(StringUtils.isEmptyArray(obj, 2) ? "" : obj[1]).append('&');
		sb.append("page_size").append('=').append(30).append('&');
		sb.append("udid").append('=').append(QYVedioLib.getOpenUDID())
				.append('&');
		sb.append("openudid").append('=').append(QYVedioLib.getOpenUDID())
				.append('&');
		sb.append("uniqid").append('=')
				.append(Utility.getMacAddress(context));

		requestUrl = sb.toString();
		DebugLog.log("IfaceGetNewAdInfoTask", "requestUrl = " + requestUrl);
		return requestUrl;
	}

	@Override
	public Object paras(Context context, Object obj) {
		// An Integer in place of a response string is treated like a missing response.
		if (obj == null || obj instanceof Integer)
			return null;

		String result = (String) obj;
		DebugLog.log("IfaceGetNewAdInfoTask", "result = " + result);
		NewAdInfoResult newAdInfoResults = null;
		try {
			JSONObject resObj = new JSONObject(result);
			JSONObject responseObj = readObj(resObj, "response");
			JSONObject headerObj = readObj(responseObj, "header");

			newAdInfoResults = new NewAdInfoResult();
			newAdInfoResults.setSlotid(_slotid);
			newAdInfoResults.setReason(readString(headerObj, "reason"));
			newAdInfoResults.setRespcode(readInt(headerObj, "respcode"));
			// Codes -1, -999, -1000 and any other nonzero value skip ad parsing and reach the
			// final return with only the header fields set.
			int respcode = readInt(headerObj, "respcode");
			switch (respcode) {
			case -1:
				break;
			case -999:
				break;
			case -1000:
				break;
			case 0:
				JSONObject resultObj = readObj(responseObj, "result");
				// A missing result object or adinfo array returns the header-only result rather
				// than null.
				if (resultObj == null)
					return newAdInfoResults;
				JSONArray newAdinfoArray = readArr(resultObj, "adinfo");
				if (newAdinfoArray == null)
					return newAdInfoResults;
				for (int i = 0; i < newAdinfoArray.length(); i++) {
					// getJSONObject throws if an element is not an object. The catch below then
					// discards every ad already parsed and returns null.
					JSONObject newAdInfoObj = newAdinfoArray.getJSONObject(i);
					AD newAdInfo = new AD();
					newAdInfo.ad_id = readInt(newAdInfoObj, "id");
					newAdInfo.partner_id = readInt(newAdInfoObj, "partner_id");
					newAdInfo.type = readInt(newAdInfoObj, "type");
					newAdInfo.is_qiyi = readInt(newAdInfoObj, "is_qiyi");
					newAdInfo.open_type = readInt(newAdInfoObj, "open_type");
					newAdInfo.ad_name = readString(newAdInfoObj, "ad_name",
							"");
					newAdInfo.ad_desc = readString(newAdInfoObj, "ad_desc",
							"");
					newAdInfo.pack_name = readString(newAdInfoObj,
							"pack_name", "");
					newAdInfo.pack_version = readString(newAdInfoObj,
							"pack_version", "");
					// The type selects the extra fields. Types 0 and 1 carry a link and pictures,
					// and 0 adds app_details and app_dp. Types 3, 4 and 5 carry icons: 4 adds
					// scolumn_id, and 5 uses page_id in place of album_id. Any other type, such as
					// 2, keeps only the common fields read above.
					switch (newAdInfo.type) {
					case 0:
						newAdInfo.ad_link = readString(newAdInfoObj,
								"ad_link", "");
						newAdInfo.app_details = readString(newAdInfoObj,
								"app_details", "");
						newAdInfo.app_dp = readString(newAdInfoObj, "app_dp", "");
						newAdInfo.list_logo = readString(newAdInfoObj,
								"list_logo", "");
						newAdInfo.banner_pic = readString(newAdInfoObj,
								"banner_pic", "");
						newAdInfo.popup_pic = readString(newAdInfoObj,
								"popup_pic");
						break;
					case 1:
						newAdInfo.ad_link = readString(newAdInfoObj,
								"ad_link", "");
						newAdInfo.list_logo = readString(newAdInfoObj,
								"list_logo", "");
						newAdInfo.banner_pic = readString(newAdInfoObj,
								"banner_pic", "");
						newAdInfo.popup_pic = readString(newAdInfoObj,
								"popup_pic");
						break;
					case 3:
						newAdInfo.album_id = readString(newAdInfoObj, "album_id");
						newAdInfo.t_icon = readString(newAdInfoObj, "t_icon", "");
						newAdInfo.t_icon_only = readInt(newAdInfoObj, "t_icon_only");
						newAdInfo.b_icon = readString(newAdInfoObj, "b_icon", "");
						break;
					case 4:
						newAdInfo.scolumn_id = readInt(newAdInfoObj, "scolumn_id");
						newAdInfo.album_id = readString(newAdInfoObj, "album_id");
						newAdInfo.t_icon = readString(newAdInfoObj, "t_icon", "");
						newAdInfo.t_icon_only = readInt(newAdInfoObj, "t_icon_only");
						newAdInfo.b_icon = readString(newAdInfoObj, "b_icon", "");
						break;
					case 5:
						newAdInfo.page_id = readString(newAdInfoObj, "page_id", "");
						newAdInfo.t_icon = readString(newAdInfoObj, "t_icon", "");
						newAdInfo.t_icon_only = readInt(newAdInfoObj, "t_icon_only");
						newAdInfo.b_icon = readString(newAdInfoObj, "b_icon", "");
						break;
					}
					// Each AD gets the request's slot id, so ads from different slots can be told
					// apart after merging.
					newAdInfo.slotid = _slotid;
					newAdInfoResults.addAD(newAdInfo);
				}

				return newAdInfoResults;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return newAdInfoResults;
	}
}
