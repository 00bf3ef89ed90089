/*
 * Holds the signed-in user's account, password, auth string, login response, download count and
 * VIP flags, and tells java.util.Observable observers when the login status changes. Only
 * setUserStatus notifies observers; every other setter changes its field silently, so observers
 * see new account or response data only if the status is set afterward. The nested LoginResponse
 * carries the per-login profile and a Vip record, and getAuthFromLoginResponse reads its
 * cookie_qencry. The status starts at LOGOUT, and the bind map is created empty in the
 * constructor.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.model.ppq.PapaqiResp;

import java.util.HashMap;
import java.util.Observable;

import org.velreren.basecore.utils.StringUtils;

public class UserInfo extends Observable {

	private String mUserAccount;
	private String mPassword;
	private UserInfo.USER_STATUS userStatus = UserInfo.USER_STATUS.LOGOUT;// 默认是退出登录
	private UserInfo.LoginResponse mLoginResponse;
	private String mAuth;
	// 今天...用户下载的电影数统计
	private int currentDayDownloadCount;
	public boolean isVipQualified = false;
	public boolean presentVipStatus;
	public String VipPrompt;
	/**
	 * Public and created empty by the constructor, so it is non-null after construction unless a
	 * caller assigns null.
	 */
	public HashMap<String, SNSBindInfo> mBindMap = null;
	private String qc_token = null;
	private int sns_type;

	public UserInfo() {
		mBindMap = new HashMap<String, SNSBindInfo>();
	}

	public String getAuth() {
		return mAuth;
	}

	/**
	 * Reads the cookie from the stored login response, not from mAuth, so setAuth has no effect
	 * here. It returns "" instead of null when no response is stored or StringUtils.isEmpty
	 * reports the cookie empty.
	 */
	public String getAuthFromLoginResponse() {
		if (mLoginResponse == null || StringUtils.isEmpty(mLoginResponse.cookie_qencry)) {
			return "";
		}
		return mLoginResponse.cookie_qencry;
	}

	public int getCurrentDayDownloadCount() {
		return currentDayDownloadCount;
	}

	public UserInfo.LoginResponse getLoginResponse() {
		return mLoginResponse;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getQc_token() {
		return qc_token;
	}

	public int getSNSType() {
		return sns_type;
	}

	public String getUserAccount() {
		return mUserAccount;
	}

	public UserInfo.USER_STATUS getUserStatus() {
		return userStatus;
	}

	public void setAuth(String mAuth) {
		this.mAuth = mAuth;
	}

	public void setCurrentDayDownloadCount(int cnt) {
		this.currentDayDownloadCount = cnt;
	}

	public void setLoginResponse(UserInfo.LoginResponse mLoginResponse) {
		this.mLoginResponse = mLoginResponse;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public void setPresentVipStatus(boolean present_vip_status) {
		this.presentVipStatus = present_vip_status;
	}

	public void setQc_token(String qc_token) {
		this.qc_token = qc_token;
	}

	public void setSNSType(int sns_type) {
		this.sns_type = sns_type;
	}

	public void setUserAccount(String mUserAccount) {
		this.mUserAccount = mUserAccount;
	}

	/**
	 * setChanged must come before notifyObservers, or Observable skips the notification. Observers
	 * get the new status as the argument, on the caller's thread, even when the status equals the
	 * old one.
	 */
	public void setUserStatus(UserInfo.USER_STATUS status) {
		this.userStatus = status;
		setChanged();
		notifyObservers(userStatus);
	}

	@Override
	public String toString() {
		// The password shows as null or "***", never its value; the login response is printed
		// through LoginResponse.toString, which masks its cookie the same way.
		return "UserInfo [mUserAccount=" + mUserAccount + ", mPassword=" + (mPassword == null ? null : "***") + ", userStatus=" + userStatus
				+ ", mLoginResponse=" + mLoginResponse + ", currentDayDownloadCount=" + currentDayDownloadCount + "]";
	}


	public static class Vip {
		public String code;
		public String msg;
		public String level;
		public String status;
		public String pay_type;
		public String name;
		public String v_type;
		public String type;
		public String deadline;
		public String channel;
		public String autoRenew;
		public String surplus;

		@Override
		public String toString() {
			return "Vip [code=" + code + ", msg=" + msg + ", level="
					+ level + ", status=" + status + ", pay_type=" + pay_type
					+ ", name=" + name + ", v_type=" + v_type + ", type="
					+ type + ", deadline=" + deadline + ", channel="
					+ channel + ", autoRenew" + autoRenew + "]";
		}
	}

	/**
	 * Profile returned by a login, with public fields set directly by callers; only uid is
	 * private, behind getUserId and setUserId.
	 */
	public static class LoginResponse {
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

		public UserInfo.Vip vip;

		public String level_info;

		/**
		 * Stays "0" unless a caller overwrites it.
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

		@Override
		public String toString() {
			// Prints only uid, uname, a masked cookie, the Vip record and accountType; the other
			// profile fields are left out.
			return 
				"LoginResponse [uid=" + uid + 
				", uname=" + uname + 
				", cookie_qencry=" + (cookie_qencry == null ? null : "***") + 
				", vip=" + vip + 
				", accountType=" + accountType +
				"]";
		}
	}

	/** 登录状态 */
	public enum USER_STATUS {
		LOGIN, LOGOUT, LOGOUT_FROMUSER
	}
}
