package org.velreren.android.corejar.utils;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.UserInfo;

/** Facts about the signed-in user. */
public class UserTools {

	/**
	 * Whether the user (null: the SDK's current user) is a VIP member: the sign-in answer's vip
	 * part has code A00000 and v_type 1, the test the player's screens make.
	 */
	public static boolean isVip(UserInfo userInfo) {
		UserInfo user = userInfo != null ? userInfo : QYVideoLib.getUserInfo();
		return user != null && user.getLoginResponse() != null && user.getLoginResponse().vip != null
				&& "A00000".equals(user.getLoginResponse().vip.code) && "1".equals(user.getLoginResponse().vip.v_type);
	}

	/** Whether the user (null: the SDK's current user) is a silver member: vip code A00000 and v_type 3. */
	public static boolean isSilverVip(UserInfo userInfo) {
		UserInfo user = userInfo != null ? userInfo : QYVideoLib.getUserInfo();
		return user != null && user.getLoginResponse() != null && user.getLoginResponse().vip != null
				&& "A00000".equals(user.getLoginResponse().vip.code) && "3".equals(user.getLoginResponse().vip.v_type);
	}
}
