/*
 * Serializable bean of string fields reached only through getters and setters, with no logic of
 * its own. Most fields start as "", but code and msg start null, so callers must allow a null from
 * getCode and getMsg until they are set. The fixed serialVersionUID keeps stored instances
 * readable across compatible field changes.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class WXHBData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String friendIcon = "";
	private String friendNum = "";
	/**
	 * Unlike the other fields, code and msg have no initializer and are null until set.
	 */
	private String code;
	private String msg;
	private String desc = "";
	private String circleIcon = "";
	private String value = "";
	private String vipNum = "";
	private String friendContent = "";
	private String circleConent = "";

	public String getCircleConent() {
		return circleConent;
	}

	public String getCircleIcon() {
		return circleIcon;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getFriendContent() {
		return friendContent;
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public String getFriendNum() {
		return friendNum;
	}

	public String getFriendTitle() {
		return friendTitle;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public String getValue() {
		return value;
	}

	public String getVipNum() {
		return vipNum;
	}

	public void setCircleConent(String circleConent) {
		this.circleConent = circleConent;
	}

	public void setCircleIcon(String circleIcon) {
		this.circleIcon = circleIcon;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFriendContent(String friendContent) {
		this.friendContent = friendContent;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
	}

	public void setFriendNum(String friendNum) {
		this.friendNum = friendNum;
	}

	public void setFriendTitle(String friendTitle) {
		this.friendTitle = friendTitle;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setVipNum(String vipNum) {
		this.vipNum = vipNum;
	}

	/**
	 * These two fields are declared after the methods but still start as "", since field
	 * initializers run at construction whatever their position in the class.
	 */
	private String friendTitle = "";
	private String url = "";
}
