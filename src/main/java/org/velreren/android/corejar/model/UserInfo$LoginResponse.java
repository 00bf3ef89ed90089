package org.velreren.android.corejar.model;

import org.velreren.android.corejar.model.ppq.PapaqiResp;

/**
 * Login result fields. uid is private and is reached only through getUserId and setUserId.
 */
public class UserInfo$LoginResponse {
	public String uname;
	public String icon;

	public String cookie_qencry;
	private String uid;
	public String loginState;
	public String gender;
	public String birthday;
	public String city;
	public String email;
	public String phone;
	public String real_name;
	public String work;
	public String edu;
	public String cover;
	public String signature;
	public String province;
	public String industry;
	public String self_intro;
	public String privilege_content;
	public String choose_content;
	public String accept_notice;
	public String op_token;
	public String access_token;

	public String bind_type;
	public String personal_url;
	public String login_state;

	public UserInfo$Vip vip;

	public String level_info;

	/**
	 * Defaults to "0" when never set.
	 */
	public String accountType = "0";


	public String getUserId() {
		return uid;
	}

	public void setUserId(String userId) {
		this.uid = userId;
	}

	public String presentVipCode;
	public String presentVipMsg;
	public PapaqiResp mPapaqiResp;

	public SubUserInfo mSubUserInfo;

	/**
	 * Includes only uid, uname, cookie_qencry, vip and accountType.
	 */
	@Override
	public String toString() {
		return 
			"LoginResponse [uid=" + uid + 
			", uname=" + uname + 
			", cookie_qencry=" + cookie_qencry + 
			", vip=" + vip + 
			", accountType=" + accountType +
			"]";
	}
}
