/*
 * Holds the result of a library update check. Gson maps the lower-case JSON keys latestver,
 * updatetip, updateurl and upgrade onto these fields through @SerializedName.
 */
package com.valsaro.base.entity;

import com.google.gson.annotations.SerializedName;

public class LibVersion {
	public static final int NO_UPDATE = 0;
	public static final int UPDATE_OPTIONAL = 1;
	public static final int UPDATE_FORCE = 2;

	/** 库版本号*/
	@SerializedName("latestver")
	private String latestVer;

	/** 更新提示*/
	@SerializedName("updatetip")
	private String updateTip;

	/** 更新地址*/
	@SerializedName("updateurl")
	private String updateUrl;

	/** 是否升级，通过返回的不同数值进行判断。 0 - 无需升级 1 - 可选升级 2 - 强制升级*/
	@SerializedName("upgrade")
	private int upgrade = UPDATE_OPTIONAL;

	public String getLatestVer() {
		return latestVer;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	/**
	 * Returns UPDATE_OPTIONAL (1) unless something set it otherwise, since that is the field's
	 * starting value. Values outside 0 to 2 are not rejected.
	 */
	public int getUpgrade() {
		return upgrade;
	}

	public void setLatestVer(String latestVer) {
		this.latestVer = latestVer;
	}

	public void setUpdateTip(String updateTip) {
		this.updateTip = updateTip;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}
}
