package org.velreren.android.corejar.model;

/**
 * The passport's answer to an Alipay sign-in: its code ("A00000" signed in) and data (the
 * client's authcookie, and the Alipay wallet it is bound to).
 */
public class AliPayAuth {
	private String code;
	private Data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		public String authcookie;
		public Wallet malipay_wallet;
	}

	/** The bound wallet: its user id, token, and when the binding was made and expires. */
	public static class Wallet {
		public String ouid;
		public String atoken;
		public String addtime;
		public String expire;
	}
}
