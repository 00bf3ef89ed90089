/*
 * Requests Alipay product offers with a fixed pid, version 1.0 and a json callback. It parses the
 * reply, which arrives as a script assignment, into a ProductResult of monthly offers. Success is
 * judged only by the top-level code equalling "A00000". Each selectMonths entry maps amount to
 * amount, originPrice to fee and price to mobile_fee.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.utils.Utility;

public class IfaceGetTaoBaoProductList extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4161;
	}

	@Override
	protected String getUrl(Context context, Object... obj) {
		StringBuffer sb = new StringBuffer(
				URLConstants.getALIPAY_PRODUCTS_HOST());

		sb.append('?');
		sb.append("pid").append('=')
				.append(URLConstants.getALIPAY_PRODUCTS_PID()).append('&');
		sb.append("version").append('=').append("1.0").append('&');
		sb.append("cb").append('=').append("json").append('&');
		sb.append("openudid").append('=').append(QYVedioLib.getOpenUDID())
				.append('&');
		sb.append("uniqid").append('=')
				.append(Utility.getMacAddress(context));

		String url = sb.toString();
		DebugLog.log(TAG, TAG, "url = " + url);
		return url;
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof Integer) {
			return null;
		}

		ProductResult productResult = null;

		String result = (String) obj;
		// the response is a JS assignment; strip the prefix to get plain JSON
		result = result.replace("var json=", "");

		// String.replace removes every occurrence of the prefix text, not only the leading one.
		try {
			DebugLog.log(TAG, result);
			ProductResult.Product product = null;
			JSONObject resObj = new JSONObject(result);
			// "A00001" is passed as the fallback, so a reply with no code counts as a failure and
			// returns null.
			String reason = readString(resObj, "code", "A00001");
			readString(resObj, "msg", "error");
			if (!reason.equals("A00000")) {
				DebugLog.log(TAG, "A00000");
				return null;
			}

			productResult = new ProductResult();
			productResult.setReason(reason);
			// The reply has no respcode, so 0 is set here to mark success in the shared
			// ProductResult shape.
			productResult.setRespcode(0);

			JSONObject dataObj = readObj(resObj, "data");

			JSONArray productArray = readArr(dataObj, "selectMonths");
			if (productArray != null) {
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject productObj = productArray.getJSONObject(i);
					product = new ProductResult.Product();
					product.amount = readInt(productObj, "amount");
					// -1 is the fallback for both prices. originPrice becomes fee and price
					// becomes mobile_fee.
					product.fee = readIntForceDefaultValue(productObj,
							"originPrice", -1);
					product.mobile_fee = readIntForceDefaultValue(productObj,
							"price", -1);
					productResult.addProudct(product);
				}
			}
		} catch (Exception e) {
			DebugLog.log(TAG, "e : " + e);
			// On any parse error the partly built result is dropped and null is returned.
			productResult = null;
		}
		return productResult;
	}
}
