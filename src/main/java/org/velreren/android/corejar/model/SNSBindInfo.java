/*
 * Holds one social-network binding: its type, token, expiry, outside user id and user name. Each
 * value sits behind a plain getter and setter, and all of them start null or 0.
 */
package org.velreren.android.corejar.model;

public class SNSBindInfo {
	private int mSnstype;
	private String mAtoken;
	private String mExpire;
	private String mOuid;
	private String oUname;
	public String getAtoken() {
		return mAtoken;
	}
	public String getExpire() {
		return mExpire;
	}
	public String getOuid() {
		return mOuid;
	}
	public int getSnstype() {
		return mSnstype;
	}
	/**
	 * getUname and setUname read and write the oUname field, whose name differs from theirs.
	 */
	public String getUname() {
		return oUname;
	}
	public void setAtoken(String mAtoken) {
		this.mAtoken = mAtoken;
	}
	public void setExpire(String mExpire) {
		this.mExpire = mExpire;
	}
	public void setOuid(String mOuid) {
		this.mOuid = mOuid;
	}
	public void setSnstype(int mSnstype) {
		this.mSnstype = mSnstype;
	}
	public void setUname(String uname) {
		oUname = uname;
	}

}
