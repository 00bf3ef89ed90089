/*
 * Builds a passport sign-in request from an Alipay authorization and parses its JSON answer into
 * an AliPayAuth, whose data and wallet parts are filled only when the answer carries them.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.AliPayAuth;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * Signs in with an Alipay authorization at the passport. Params: the client's authcookie, agent
 * type, the Alipay user id, the authorization code. paras() gives an {@link AliPayAuth}.
 */
public class IfaceAlipayAuth extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4170;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		// When this check fails, getUrl gives null, so request() returns RESPONSE_NOMAl_ERROR
		// without sending anything.
		if (StringUtils.isEmptyArray(params, 4)) {
			return null;
		}
		return new StringBuffer(URLConstants.getIFACE_PASSPORT_URI_HTTPS()).append(URLConstants.IFACE_ALIPAY_AUTH)
				.append("?authcookie=").append(StringUtils.encoding(StringUtils.toStr(params[0], "")))
				.append("&agenttype=").append(params[1])
				.append("&ouid=").append(StringUtils.encoding(StringUtils.toStr(params[2], "")))
				.append("&auth_token=").append(StringUtils.encoding(StringUtils.toStr(params[3], ""))).toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject((String) obj);
			AliPayAuth auth = new AliPayAuth();
			// An absent key reads as "", so an answer without "code" still gives an AliPayAuth.
			auth.setCode(readString(json, "code"));
			JSONObject dataObj = readObj(json, "data");
			if (dataObj != null) {
				AliPayAuth.Data data = new AliPayAuth.Data();
				data.authcookie = readString(dataObj, "authcookie");
				// Without "malipay_wallet" the data keeps no wallet, so callers must check it for
				// null.
				JSONObject walletObj = readObj(dataObj, "malipay_wallet");
				if (walletObj != null) {
					data.malipay_wallet = new AliPayAuth.Wallet();
					data.malipay_wallet.ouid = readString(walletObj, "ouid");
					data.malipay_wallet.atoken = readString(walletObj, "atoken");
					data.malipay_wallet.addtime = readString(walletObj, "addtime");
					data.malipay_wallet.expire = readString(walletObj, "expire");
				}
				auth.setData(data);
			}
			return auth;
		} catch (Exception e) {
			return null;
		}
	}
}
