/*
 * Builds a signed GET URL that starts a payment on the dopay.action endpoint and parses the reply
 * into a DoPayAction. getUrl maps the caller's positional arguments to fields and picks one of two
 * signing-string builders, depending on whether a return URL was given. It signs that string with
 * getSignParam and then adds sign, openudid and uniqid. paras reads code, message and a DataExt
 * block of payment-client fields from the response JSON.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DoPayAction;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceDoTenPayActionTask extends BaseIfaceDataTask {

	/**
	 * MD5 of the input via Utility.md5, or the empty string when StringUtils.isEmpty reports the
	 * input empty.
	 */
	private String getSignParam(String paras) {
		String result = "";
		if (!StringUtils.isEmpty(paras)) {
			result = Utility.md5(paras);
		}
		return result;
	}

	/**
	 * Signing string without return_url. The keys are in the order aid, amount, cid, fc, P00001,
	 * payType, pid, platform, version, and the salt constant follows the version value directly.
	 */
	private String getUrlParams(String aid, String amount, String cid,
			String fc, String P00001, String payType, String pid,
			String platForm, String version) {
		String reqUrlP2 = new StringBuffer("aid").append("=").append(aid)
				.append("&").append("amount").append("=").append(amount)
				.append("&").append("cid").append("=").append(cid).append("&")
				.append("fc").append("=").append(fc).append("&")
				.append("P00001").append("=").append(P00001).append("&")
				.append("payType").append("=").append(payType).append("&")
				.append("pid").append("=").append(pid).append("&")
				.append("platform").append("=").append(platForm).append("&")
				.append("version").append("=").append(version)
				.append("SIGN_SALT_PLACEHOLDER").toString();
		return reqUrlP2;
	}

	/**
	 * Same as getUrlParams but inserts return_url between platform and version, so the signature
	 * covers the return URL when one is supplied.
	 */
	private String getUrlParamsExt(String aid, String amount, String cid,
			String fc, String P00001, String payType, String pid,
			String platForm, String return_url, String version) {
		String reqUrlP2 = new StringBuffer("aid").append("=").append(aid)
				.append("&").append("amount").append("=").append(amount)
				.append("&").append("cid").append("=").append(cid).append("&")
				.append("fc").append("=").append(fc).append("&")
				.append("P00001").append("=").append(P00001).append("&")
				.append("payType").append("=").append(payType).append("&")
				.append("pid").append("=").append(pid).append("&")
				.append("platform").append("=").append(platForm).append("&")
				.append("return_url").append("=").append(return_url)
				.append("&").append("version").append("=").append(version)
				.append("SIGN_SALT_PLACEHOLDER").toString();
		return reqUrlP2;
	}

	@Override
	protected int getMethod() {
		return 4178;
	}

	/**
	 * Argument order is pid, aid, amount, fc, P00001, payType, return_url. When
	 * StringUtils.isEmptyArray(params, 3) reports true, nothing is built and the empty string is
	 * returned.
	 */
	@Override
	protected String getUrl(Context mContext, Object... params) {
		String requestUrl = "";
		String aid = "";
		String amount = "";
		String cid = "CID_PLACEHOLDER";
		String fc = "";
		String P00001 = "";
		String payType = "";
		String pid = "";
		String platForm = "PLATFORM_ID_PLACEHOLDER";
		// cid, platform and version are fixed; the remaining values come from params or stay
		// empty.
		String version = "1.0";

		String reqUrlP1;
		String reqUrlP2;
		String reqUrlP3;
		String reqUrlP4;
		String reqUrlP5;

		if (!StringUtils.isEmptyArray(params, 3)) {
			aid = params[1].toString();
			amount = params[2].toString();
			if (!StringUtils.isEmptyArray(params, 4)) {
				fc = params[3].toString();
			}

			if (!StringUtils.isEmptyArray(params, 5)) {
				P00001 = params[4].toString();
			}

			// payType defaults to "35" and is replaced only when the sixth argument passes its
			// isEmptyArray check.
			payType = "35";
			if (!StringUtils.isEmptyArray(params, 6)) {
				payType = params[5].toString();
			}

			pid = params[0].toString();

			// A seventh argument selects the return_url variant and must be a String, because of
			// the cast below.
			if (!StringUtils.isEmptyArray(params, 7)) {
				String returnurl = (String) params[6];
				reqUrlP2 = getUrlParamsExt(aid, amount, cid, fc, P00001,
						payType, pid, platForm, returnurl, version);
			} else {
				reqUrlP2 = getUrlParams(aid, amount, cid, fc, P00001, payType,
						pid, platForm, version);
			}

			// The URL is assembled as host + "dopay.action?", then reqUrlP2 exactly as it was
			// passed to getSignParam, then &sign=, &openudid= and &uniqid= in that order.
			reqUrlP1 = new StringBuffer(URLConstants.getALIPAY_HOST()).append(
					"dopay.action").append("?").toString();
			reqUrlP3 = new StringBuffer("&").append("sign").append("=")
					.append(getSignParam(reqUrlP2)).toString();

			reqUrlP4 = new StringBuffer("&").append("openudid").append("=")
					.append(QYVedioLib.getOpenUDID()).toString();

			reqUrlP5 = new StringBuffer("&").append("uniqid").append("=")
					.append(Utility.getMacAddress(mContext)).toString();

			requestUrl = new StringBuffer(reqUrlP1).append(reqUrlP2).append(
					reqUrlP3).append(reqUrlP4).append(reqUrlP5).toString();
			DebugLog.log("IfaceDoPayActionTask", "requestUrl = " + requestUrl);
			DebugLog.log("ALipay", "requestUrl = " + requestUrl);
		}

		// Empty string, not null, when the argument check above failed.
		return requestUrl;
	}

	/**
	 * Returns null for a null or Integer response. Otherwise it logs the body under two tags and
	 * parses it into a DoPayAction.
	 */
	@Override
	public Object paras(Context mContext, Object obj) {
		String result = null;
		DoPayAction dpa = null;
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		result = (String) obj;
		DebugLog.log("IfaceDoPayActionTask", "result = " + result);
		DebugLog.log("ALipay", "result = " + result);
		dpa = new DoPayAction();

		try {
			JSONObject resObj = new JSONObject(result);
			dpa.setCode(readString(resObj, "code"));
			dpa.setMessage(readString(resObj, "message"));
			// The DataExt fields are copied one to one from the keys sign, timeStamp, nonceNum,
			// partnerId, package, prepayId and order_code; it is attached only when "data" yields
			// an object.
			JSONObject dataObj = readObj(resObj, "data");
			if (dataObj != null) {
				DoPayAction.DataExt de = new DoPayAction.DataExt();
				de.mSign = readString(dataObj, "sign");
				de.mTimeStamp = readString(dataObj, "timeStamp");
				de.mNonceNum = readString(dataObj, "nonceNum");
				de.mPartnerId = readString(dataObj, "partnerId");
				de.mPackage = readString(dataObj, "package");
				de.mPrepayId = readString(dataObj, "prepayId");
				de.order_code = readString(dataObj, "order_code");
				dpa.setData(de);
			}

		} catch (Exception e) {
		}

		// After a parse exception the partly filled DoPayAction is still returned.
		return dpa;
	}

}
