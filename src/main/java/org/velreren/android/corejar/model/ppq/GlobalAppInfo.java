/*
 * Mutable app-wide state: a login flag, unread and uploading counts, and access, passport and op
 * tokens, all read and written through plain getters and setters.
 */
package org.velreren.android.corejar.model.ppq;

public class GlobalAppInfo {
	
	private boolean userLogin = false;
	
	private int unReadCount;
	
	private int uploadingCount;
	
	private String accessToken;
	
	private String passportToken;

	private String op_token;
	
	/**
	 * Sets explicitly the same values the field defaults already give: not logged in and all three
	 * tokens null.
	 */
	public GlobalAppInfo() {
		userLogin = false;
		accessToken = null;
		setOp_token(null);
		passportToken = null;
	}
	
	/**
	 * Sets only the tokens; userLogin stays false and both counts stay 0 until set.
	 */
	public GlobalAppInfo(String accessToken, String op_token, String passportToken) {
		this.accessToken = accessToken;
		this.setOp_token(op_token);
		this.passportToken = passportToken;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public String getOp_token() {
		return op_token;
	}

	/**
	 * Returns the passportToken field, the same value the constructors and setPassPortAuthToken
	 * store.
	 */
	public String getPassPortAuthToken() {
		return passportToken;
	}
	
	public int getUnReadCount() {
		return unReadCount;
	}
	
	public int getUploadingCount() {
		return uploadingCount;
	}
	
	public boolean isUserLogin() {
		return userLogin;
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setOp_token(String op_token) {
		this.op_token = op_token;
	}

	public void setPassPortAuthToken(String passPortAuthToken) {
		this.passportToken = passPortAuthToken;
	}
	
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	
	public void setUploadingCount(int uploadingCount) {
		this.uploadingCount = uploadingCount;
	}
	
	public void setUserLogin(boolean userLogin) {
		this.userLogin = userLogin;
	}
}
