/*
 * Requests location-based content from the getGpsInfo endpoint and parses it into a GetGpsInfo
 * holding a header status, category weights and albums. getUrl needs a gps value and optionally a
 * category id, and adds fixed type=json and area=m_ant fields plus device identifiers. paras reads
 * response.header, and only for respcode 0 or 122 does it go on to fill the weight and album lists
 * from response.result.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.GetGpsInfo;
import org.velreren.android.corejar.model.SearchResult;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetGpsInfo extends BaseIfaceDataTask {
	@Override
	protected int getMethod() {
		return 4152;
	}

	@Override
	protected String getUrl(Context mContext, Object... params) {
		String reqUrl = null;

		// Returns null when StringUtils.isEmptyArray(params) reports true. Past this point
		// params[0] is read unconditionally.
		if (StringUtils.isEmptyArray(params)) {
			return null;
		}

		StringBuffer mBuffer = new StringBuffer(URLConstants.getIFACE_URI());
		mBuffer.append("getGpsInfo");
		mBuffer.append("?");

		// key
		mBuffer.append("key");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.param_mkey_phone);
		mBuffer.append("&");

		// version
		mBuffer.append("version");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.getClientVersion(mContext));
		mBuffer.append("&");

		// id
		mBuffer.append("id");
		mBuffer.append("=");
		mBuffer.append(StringUtils.encoding(Utility.getIMEI(mContext)));
		mBuffer.append("&");

		// gps
		mBuffer.append("gps");
		mBuffer.append("=");
		// gps is appended as given, with no encoding, so the caller must supply it in URL-ready
		// form.
		mBuffer.append(params[0]);
		mBuffer.append("&");

		// category_id
		mBuffer.append("category_id");
		mBuffer.append("=");
		// category_id is empty unless the second argument passes the isEmptyArray check.
		mBuffer.append(StringUtils.isEmptyArray(params, 2) ? "" : params[1]);
		mBuffer.append("&");

		// type
		mBuffer.append("type=json");
		mBuffer.append("&");

		// ua
		mBuffer.append("ua");
		mBuffer.append("=");
		mBuffer.append(StringUtils.encoding(Utility.getMobileModel()));
		mBuffer.append("&");

		// network
		mBuffer.append("network");
		mBuffer.append("=");
		mBuffer.append(NetWorkTypeUtils.getNetWorkType(mContext));
		mBuffer.append("&");

		// os
		mBuffer.append("os");
		mBuffer.append("=");
		mBuffer.append(Utility.getOSVersionInfo());
		mBuffer.append("&");

		// udid
		mBuffer.append("udid");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.getOpenUDID());
		mBuffer.append("&");

		// openudid
		mBuffer.append("openudid");
		mBuffer.append("=");
		mBuffer.append(QYVedioLib.getOpenUDID());
		mBuffer.append("&");

		// uniqid
		mBuffer.append("uniqid");
		mBuffer.append("=");
		mBuffer.append(Utility.getMacAddress(mContext));
		mBuffer.append("&");

		// area
		mBuffer.append("area=m_ant");

		// Ends with area=m_ant and no trailing &.
		reqUrl = mBuffer.toString();

		DebugLog.log("IfaceGetGpsInfo", "requestUrl = " + reqUrl);

		return reqUrl;
	}

	/**
	 * Returns null for a null or Integer result. Otherwise it parses the body, and any exception
	 * from the outer parse leaves the partly filled GetGpsInfo as the result.
	 */
	@Override
	public Object paras(Context mContext, Object obj) {
		String result = null;
		GetGpsInfo mGetGpsInfo = null;
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		result = (String) obj;
		mGetGpsInfo = new GetGpsInfo();
		try {
			JSONObject resObj = new JSONObject(result);
			JSONObject responseObj = readObj(resObj, "response");
			JSONObject headerObj = readObj(responseObj, "header");
			mGetGpsInfo.setReason(readString(headerObj, "reason"));
			mGetGpsInfo.setRespcode(readInt(headerObj, "respcode"));

			// respcode is read a second time for the branch below; it is the same value that was
			// just stored.
			int respcode = readInt(headerObj, "respcode");

			// For respcode 0 or 122, total and the result lists are filled. For any other code
			// only reason and respcode are set.
			if (respcode == 0 || respcode == 122) {
				mGetGpsInfo.setTotal(readInt(headerObj, "total"));
				JSONObject resultObj = readObj(responseObj, "result");
				DebugLog.log("IfaceGetGpsInfo", "result = " + result);
				if (resultObj != null) {
					try {
						// Weights are parsed only when "weights" exists. A failure here is
						// swallowed inside its own try, so album parsing below still runs.
						if (resultObj.has("weights")) {
							JSONObject weightsObj = readObj(resultObj,
									"weights");
							JSONArray weightArrObj = readArr(weightsObj,
									"weight");
							if ((weightArrObj != null)
									&& (weightArrObj.length() > 0)) {
								for (int i = 0; i < weightArrObj.length(); i++) {
									JSONObject weightObj = readObj(
											weightArrObj, i);
									SearchResult.Weight mWeight = new SearchResult.Weight();
									mWeight.count = readInt(weightObj, "count");
									mWeight.category_id = readInt(weightObj,
											"category_id");
									mWeight.category_name = readString(
											weightObj, "category_name");
									// Entries are added only when the model's lists are non-null,
									// so a null list silently drops every entry.
									if (mGetGpsInfo.wObjList != null) {
										mGetGpsInfo.wObjList.add(mWeight);
									}
								}
							}
						}
					} catch (Exception e) {
					}
					// Separate try: an album parse error prints a stack trace and stops further
					// albums, but keeps the weights and the header already read.
					try {
						JSONObject albumsObj = readObj(resultObj, "albums");
						JSONArray albumArrObj = readArr(albumsObj, "album");
						if ((albumArrObj != null) && (albumArrObj.length() > 0)) {
							for (int i = 0; i < albumArrObj.length(); i++) {
								JSONObject albumObj = readObj(albumArrObj, i);
								_A aObj = new _A();
								// Missing keys fall back to defaults where given: album_id "-1",
								// isfirstshow 0, duration "00:00:00", score "0.0", and "" for
								// title and the other text fields that pass a default.
								aObj._id = readString(albumObj, "album_id", "-1");
								aObj.isfirstshow = readInt(albumObj,
										"isfirstshow", 0);
								aObj._cid = readInt(albumObj, "category_id");
								aObj.p_s = readInt(albumObj, "episode_count");
								aObj._tvs = readInt(albumObj, "tv_sets");
								aObj._vt = readInt(albumObj, "voters");
								aObj._dl = readInt(albumObj, "download");
								aObj._dn = readString(albumObj, "duration",
										"00:00:00");
								aObj._sc = readString(albumObj, "score", "0.0");
								aObj._t = readString(albumObj, "title", "");
								aObj._img = readString(albumObj, "img");
								aObj.year = readString(albumObj, "year", "");
								aObj.tag = readString(albumObj, "tag", "");
								aObj._ma = readString(albumObj, "mainactors",
										"");
								aObj._da = readString(albumObj, "directors", "");
								aObj.tvfcs = readString(albumObj, "tv_focus");
								aObj.cn_year = readString(albumObj, "cn_year",
										"");
								aObj.qiyi_year = readString(albumObj,
										"qiyi_year", "");
								aObj.fst_time = readString(albumObj,
										"first_issue_time", "");
								aObj.clm = readString(albumObj, "column_name",
										"");
								aObj.m_av = readInt(albumObj,
										"mobile_effective");
								aObj.p_av = readInt(albumObj, "pad_effective");
								aObj.wt_count = readInt(albumObj, "wt_count");
								if (mGetGpsInfo.aObjList != null) {
									mGetGpsInfo.aObjList.add(aObj);
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
		return mGetGpsInfo;
	}

}
