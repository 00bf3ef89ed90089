/*
 * Serializable holder of login and share settings, with two nested enums for account networks.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class SNSType implements Serializable{

	private static final long serialVersionUID = 1559865917059201129L;
	
	/**
	 * Codes are explicit, not ordinal: XIAOMI is 30, not 7, so getValue must be used, not
	 * ordinal().
	 */
	public static enum SNSLOGIN_TYPE {
		QIYI(0), 
		BAIDU(1),
		SINA(2), 
		RENREN(3),
		QQ(4),
		ZHIFUBAO(5),
		KAIXIN(6),
		XIAOMI(30);

		private int value;

		private SNSLOGIN_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	};
	public int login_type;
	public String share_name;
	public int bind_type;
	public String config_name;
	



	/** The networks an account can be bound to for sharing. */
	public static enum SNSBIND_TYPE {
		/**
		 * No explicit codes here, so ordinal() follows declaration order and reordering changes
		 * it.
		 */
		SINA, QWEIBO, RENREN, QZONE, BAIDU, KAIXIN
	}
}
