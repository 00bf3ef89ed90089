/*
 * Holds one user's id, name, gender, icon URL and profile URL, either set field by field or read
 * from a JSON object. The two parsing constructors run the same steps, one for org.json objects
 * and one for the OrderedJSONObject used by the feed and comment decoders. Both read the keys uid,
 * uname, gender, icon and profileUrl, and the org.json one throws JSONException when any key is
 * absent.
 */
package com.iqiyi.social.data;

import com.iqiyi.social.orderedjson.OrderedJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String mUid; // 用户ID
	private String mName; // 用户名
	private Gender mGender; // 性别
	private String mIconUrl; // 图标的url
	private String mProfileUrl; // 用户个人主页的URL

	public enum Gender {
		FEMALE, MALE, UNKNOWN
	};

	public String getUid() {
		return mUid;
	}

	public void setUid(String mUid) {
		this.mUid = mUid;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public Gender getGender() {
		return mGender;
	}

	public void setGender(Gender mGender) {
		this.mGender = mGender;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public String getProfileUrl() {
		return mProfileUrl;
	}

	public void setProfileUrl(String mProfileUrl) {
		this.mProfileUrl = mProfileUrl;
	}

	public UserInfo(){}
	
	public UserInfo(JSONObject jsonUser) throws JSONException {
		// toString() keeps a numeric id as text, so 12345 becomes "12345".
		this.mUid = jsonUser.get("uid").toString();
		this.mName = jsonUser.get("uname").toString();
		Object tmpGender = jsonUser.get("gender");
		// A gender that is not a String, such as the number 0, becomes UNKNOWN. Only string values
		// go through stringToGender.
		if (!(tmpGender instanceof String)) {
			this.mGender = Gender.UNKNOWN;
		} else {
			this.mGender = stringToGender((String) tmpGender);
		}
		this.mIconUrl = jsonUser.get("icon").toString();
		this.mProfileUrl = jsonUser.get("profileUrl").toString();
	}
	
	public UserInfo(OrderedJSONObject jsonUser) throws JSONException {
		this.mUid = jsonUser.get("uid").toString();
		this.mName = jsonUser.get("uname").toString();
		Object tmpGender = jsonUser.get("gender");
		if (!(tmpGender instanceof String)) {
			this.mGender = Gender.UNKNOWN;
		} else {
			this.mGender = stringToGender((String) tmpGender);
		}
		this.mIconUrl = jsonUser.get("icon").toString();
		this.mProfileUrl = jsonUser.get("profileUrl").toString();
	}

	/**
	 * Only "0" gives FEMALE. Every other string, including "" and "1", gives MALE, so UNKNOWN
	 * comes only from a constructor's non-string branch.
	 */
	public Gender stringToGender(String gender) {
		if (gender.equalsIgnoreCase("0")) {
			return Gender.FEMALE;
		} else {
			return Gender.MALE;
		}
	}

}
