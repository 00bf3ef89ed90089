/*
 * Builds the iface44 paid-product request from six positional arguments plus an optional seventh.
 * It then parses the reply into a ProductResult holding one Product per entry of
 * response.result.product. Products are read only when respcode is 0 and reason is "A00000".
 * Otherwise the result carries just the header, and any parse error yields null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetPaidProductList extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4145;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		// obj[0] through obj[5] are used unconditionally below, so when this check reports fewer
		// than six arguments no URL is built.
		if (StringUtils.isEmptyArray(obj, 6))
			return null;

		StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
		sb.append("iface44").append('?');
		sb.append("key").append('=').append(QYVedioLib.param_mkey_phone)
				.append('&');
		sb.append("version").append('=')
				.append(QYVedioLib.getClientVersion(context)).append('&');
		sb.append("did").append('=').append(getDID()).append('&');
		sb.append("id").append('=')
				.append(StringUtils.encoding(Utility.getIMEI(context)))
				.append('&');
		sb.append("ua").append('=')
				.append(StringUtils.encoding(Utility.getMobileModel()))
				.append('&');
		// Positional mapping: obj[0] uid, obj[1] ptype, obj[2] subtype, obj[3] cid, obj[4]
		// payversion, obj[5] from_type, obj[6] zhifutype. These values are appended as given, with
		// no encoding, unlike id and ua.
		sb.append("uid").append('=').append(obj[0]).append('&');
		sb.append("ptype").append('=').append(obj[1]).append('&');
		sb.append("platform").append('=')
				.append("YOUR_PAY_PLATFORM_ID").append('&');
		// Any platform type other than GPHONE is reported as GPad.
		sb.append("api_platform")
				.append('=')
				.append((QYVedioLib.getInstance().getPlatformType() == Constants.PLATFORM_TYPE.GPHONE) ? "GPhone"
						: "GPad").append('&');
		sb.append("subtype").append('=').append(obj[2]).append('&');
		sb.append("type=json").append('&');
		sb.append("cid").append('=').append(obj[3]).append('&');
		sb.append("payversion").append('=').append(obj[4]).append('&');
		sb.append("from_type").append('=').append(obj[5]).append('&');
		sb.append("udid").append('=').append(QYVedioLib.getOpenUDID())
				.append('&');
		sb.append("openudid").append('=').append(QYVedioLib.getOpenUDID())
				.append('&');
		sb.append("uniqid").append('=')
				.append(Utility.getMacAddress(context)).append('&');
		// zhifutype is the last parameter, so it has no trailing '&'. Without a seventh argument
		// it is sent empty.
		sb.append("zhifutype").append('=')
				.append(StringUtils.isEmptyArray(obj, 7) ? "" : obj[6]);

		String url = sb.toString();
		DebugLog.log("vip_log", TAG, "url = " + url);
		return url;
	}

	@Override
	public Object paras(Context context, Object obj) {
		// Both a null response and an Integer in place of a response string yield null.
		if (obj == null) {
			return null;
		} else if (obj instanceof Integer) {
			return null;
		}

		String result = (String) obj;

		ProductResult productResult = null;

		try {
			DebugLog.log(TAG, result);
			DebugLog.log("vip_log", TAG, "result = " + result);
			ProductResult.Product product = null;
			JSONObject resObj = new JSONObject(result);
			JSONObject responseObj = readObj(resObj, "response");
			JSONObject headerObj = readObj(responseObj, "header");

			productResult = new ProductResult();
			productResult.setReason(readString(headerObj, "reason"));
			productResult.setRespcode(readInt(headerObj, "respcode"));

			// Both conditions must hold. For example, respcode 0 with reason "A00001" returns a
			// result that has its header set but no products.
			if (productResult.getRespcode() == 0
					&& "A00000".equals(productResult.getReason())) {
				JSONObject resultObj = readObj(responseObj, "result");
				JSONArray productArray = readArr(resultObj, "product");
				if (productArray != null) {
					for (int i = 0; i < productArray.length(); i++) {
						JSONObject productObj = productArray.getJSONObject(i);
						product = new ProductResult.Product();
						product.pid = readString(productObj, "pid");
						// -1 is passed as the fallback for both prices, so a caller can tell a
						// missing price from a real one.
						product.fee = readIntForceDefaultValue(productObj, "fee",
								-1);
						product.mobile_fee = readIntForceDefaultValue(productObj,
								"mobile_fee", -1);
						product.ptype = readString(productObj, "ptype");
						product.subtype = readString(productObj, "subtype");
						product.pname = readString(productObj, "pname");
						productResult.addProudct(product);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a non-object array element, discards the partly filled
			// result.
			productResult = null;
		}
		return productResult;
	}
}
