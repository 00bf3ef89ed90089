/*
 * Sends the confirmation request for a WeChat secure payment and parses the reply into a
 * SecurePayAction. getNameValue builds the form fields from up to four caller arguments plus fixed
 * cid, platform and type values. It signs them by concatenating them through getUrlParams and
 * hashing the result with getSingParam. getUrl supplies the fixed endpoint without any query, and
 * paras turns the response JSON into a SecurePayAction with an optional Data block.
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
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SecurePayAction;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceDoPayForWeixinConfirmActionTask extends BaseIfaceDataTask {
	/**
	 * Form field names. The signing string in getUrlParams spells the same keys as separate
	 * literals, so a key changed here but not there makes the sent fields disagree with what was
	 * signed.
	 */
	private static final String PARAM_OUT_TRADE_NO = "out_trade_no";
	private static final String PARAM_NOTIFY_ID = "notify_id";
	private static final String PARAM_PARTNER = "partner";
	private static final String PARAM_CID = "cid";
	private static final String PARAM_SIGN = "sign";
	private static final String PARAM_P00001 = "P00001";
	private static final String PARAM_PLATFORM = "platform";
	private static final String PARAM_OPEN_UDIG = "openudid";
	private static final String PARAM_UNIQID = "uniqid";
	private static final String PARAM_TYPE = "type";

	/**
	 * Builds the string to be signed. The keys are in the fixed order cid, notify_id,
	 * out_trade_no, P00001, partner, platform, type, joined as key=value with &. The salt constant
	 * is appended right after the type value with no separator, e.g. "...&type=wxsecure" followed
	 * directly by the salt. Any change to the order, the separators or a value changes the
	 * resulting MD5.
	 */
	private String getUrlParams(String cid, String notify_id,
			String out_trade_no, String p00001, String partber,
			String platForm, String type) {
		String requrlp = new StringBuffer("cid").append("=").append(cid)
				.append("&").append("notify_id").append("=").append(notify_id)
				.append("&").append("out_trade_no").append("=")
				.append(out_trade_no).append("&").append("P00001").append("=")
				.append(p00001).append("&").append("partner").append("=")
				.append(partber).append("&").append("platform").append("=")
				.append(platForm).append("&").append("type").append("=")
				.append(type).append("SIGN_SALT_PLACEHOLDER").toString();
		return requrlp;
	}

	/**
	 * Returns Utility.md5 of the input. Returns the empty string when StringUtils.isEmpty reports
	 * the input empty, so no hash is taken of nothing.
	 */
	private String getSingParam(String paras) {
		String result = "";
		if (!StringUtils.isEmpty(paras)) {
			result = Utility.md5(paras);
		}
		return result;
	}

	/**
	 * Collects the POST form fields. Argument order is p00001, partner, out_trade_no, notify_id.
	 * Each argument is read only when StringUtils.isEmptyArray(paras, n) reports false, where n is
	 * one past the index read; otherwise it stays the empty string. The sign field is computed
	 * over exactly the values later put in the list.
	 */
	@Override
	protected List<? extends NameValuePair> getNameValue(Context mContext,
			Object... paras) {
		List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
		// cid, type and platform are fixed here rather than taken from the caller, and all three
		// also enter the signed string.
		String cid = "CID_PLACEHOLDER";
		String type = "wxsecure";
		String p00001 = "";
		if (!StringUtils.isEmptyArray(paras, 1)) {
			p00001 = paras[0].toString();
		}
		String partber = "";
		if (!StringUtils.isEmptyArray(paras, 2)) {
			partber = paras[1].toString();
		}

		String out_trade_no = "";
		if (!StringUtils.isEmptyArray(paras, 3)) {
			out_trade_no = paras[2].toString();
		}

		String notify_id = "";
		if (!StringUtils.isEmptyArray(paras, 4)) {
			notify_id = paras[3].toString();
		}

		String platForm = "PLATFORM_ID_PLACEHOLDER";

		// The signed string is built from the same local variables that fill the list below, which
		// keeps the signature and the sent fields in step.
		String reqUrlSign = getUrlParams(cid, notify_id, out_trade_no,
				p00001, partber, platForm, type);

		mNameValueList.add(new BasicNameValuePair(PARAM_CID, cid));
		mNameValueList.add(new BasicNameValuePair(PARAM_P00001, p00001));
		mNameValueList.add(new BasicNameValuePair(PARAM_PARTNER, partber));
		mNameValueList.add(new BasicNameValuePair(PARAM_OUT_TRADE_NO,
				out_trade_no));
		mNameValueList.add(new BasicNameValuePair(PARAM_NOTIFY_ID, notify_id));
		mNameValueList.add(new BasicNameValuePair(PARAM_PLATFORM, platForm));
		mNameValueList.add(new BasicNameValuePair(PARAM_TYPE, type));
		mNameValueList.add(new BasicNameValuePair(PARAM_SIGN,
				getSingParam(reqUrlSign)));
		// openudid and uniqid are sent but are not part of the signed string, so they can change
		// without affecting the sign value.
		mNameValueList.add(new BasicNameValuePair(PARAM_OPEN_UDIG, QYVedioLib
				.getOpenUDID()));
		mNameValueList.add(new BasicNameValuePair(PARAM_UNIQID, Utility
				.getMacAddress(mContext)));
		// Only in debug builds: logs the pre-hash string and every name/value pair, relying on
		// every list entry being a BasicNameValuePair for the cast.
		if (DebugLog.isDebug()) {
			DebugLog.log(TAG, "getNameValue reqUrlSign = " + reqUrlSign);
			DebugLog.log(TAG, "mNameValueList start");
			for (int i = 0; i < mNameValueList.size(); i++) {
				BasicNameValuePair bnvp = (BasicNameValuePair) mNameValueList
						.get(i);
				DebugLog.log(TAG, "name : " + bnvp.getName() + "value : "
						+ bnvp.getValue());
			}
			DebugLog.log(TAG, "mNameValueList end");

		}

		return mNameValueList;
	}

	/**
	 * Returns false: the parameters travel through getNameValue, while getUrl below adds no query
	 * string.
	 */
	@Override
	protected boolean isGet() {
		return false;
	}

	@Override
	protected int getMethod() {
		return 4177;
	}

	/**
	 * Ignores params and returns the confirm host followed by "wxpay.action".
	 */
	@Override
	protected String getUrl(Context mContext, Object... params) {
		StringBuffer reqUrlP1 = (new StringBuffer(URLConstants
				.getALIPAY_CONFIRM_HOST())).append("wxpay.action");
		DebugLog.log(TAG, "getUrl requestUrl = " + reqUrlP1.toString());
		return reqUrlP1.toString();
	}

	/**
	 * Returns null when the response is null or an Integer. Otherwise the response is cast to
	 * String and parsed.
	 */
	@Override
	public Object paras(Context mContext, Object obj) {
		DebugLog.log(TAG, "result = " + obj);
		SecurePayAction spa = null;
		if (obj == null || obj instanceof Integer) {
			return null;
		}
		String result = (String) obj;
		spa = new SecurePayAction();

		try {
			JSONObject resObj = new JSONObject(result);
			spa.setCode(readString(resObj, "code"));
			spa.setMessage(readString(resObj, "message"));
			JSONObject dataObj = readObj(resObj, "data");
			if (dataObj != null) {
				SecurePayAction.Data d = new SecurePayAction.Data();
				d.ordeCode = readString(dataObj, "ordeCode");
				// price falls back to 0 through the three-argument readInt; status uses the
				// two-argument form.
				d.price = readInt(dataObj, "price", 0);
				d.status = readInt(dataObj, "status");
				d.uid = readString(dataObj, "uid");
				d.deadline = readString(dataObj, "deadline");
				spa.setData(d);
			}
		} catch (Exception e) {
		}
		// Also reached after a parse exception, so the caller can get a SecurePayAction with only
		// code and message set, or with nothing set.
		return spa;
	}
}
