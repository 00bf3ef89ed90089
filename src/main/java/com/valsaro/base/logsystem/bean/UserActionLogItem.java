/*
 * Represents one user action event, identified by an action id, with an action property and a free
 * value. fillParams merges these three fields with the common LogItem getters into an ordered
 * parameter map. needSendRealtime picks out three action ids for immediate sending, and all items
 * also go out by heartbeat.
 */
package com.valsaro.base.logsystem.bean;

import com.valsaro.base.utils.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 行为数据项
 */
public class UserActionLogItem extends LogItem {
	

	private static final long serialVersionUID = -6826197618305974764L;
	
    /**
     * Set in the constructor from StringUtils2.intToString(1), and sent under the "type" key.
     */
    private String mActionProp;
	private String mActionId = "";
	private String mActionValue = "";

	public UserActionLogItem() {
		mItemType = 0;
		mActionProp = StringUtils2.intToString(1);
	}
	
	@Override
	public Map<String, String> fillParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("uid", getDeviceId());
		// The action id is sent under the "url" key, and the action property under "type".
		params.put("url", getActionId());
		params.put("passport", getPassport());
		params.put("mtype", getPlatform());
		params.put("ltype", getLivePlayType());
		params.put("cv", getClientVersion());
		params.put("mos", getOperatingSystem());
		params.put("mosv", getOperatingSystemVersion());
		params.put("pro", getProductId());
		params.put("mfo", getManufacturer());
		params.put("mfov", getModel());
		params.put("webtype", getNetworkType());
		params.put("vid", getVideoId());
		params.put("time", getStartTime());
		params.put("memo", getExtraInfo());
		params.put("type", getActionProp());
		params.put("channelid", getPartnerNo());
		params.put("value", getActionValue());
		params.put("sim", getHasSim());
		params.put("playlistid", getAlbumId());
		params.put("catecode", getGlobleCategoryCode());
		params.put("preid", getParentActionId());
		params.put("newuser", getIsNewUser());
		params.put("enterid", getEnterId());
		params.put("startid", getStartId());
		params.put("loc", getLocation());
		return params;
	}

	@Override
	public boolean needSendRealtime() {
		boolean ret = false;
		// Only action ids equal to the converted forms of 1002, 2002 or 2003 go out in real time.
		// Because the constant is the receiver of equals, a null mActionId gives false instead of
		// throwing.
		ret = StringUtils2.intToString(1002).equals(
				mActionId)
				|| StringUtils2.intToString(2002).equals(
						mActionId)
				|| StringUtils2.intToString(2003).equals(
						mActionId);
		return ret;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}

	/**
	 * @return the mActionId
	 */
	public String getActionId() {
		return mActionId;
	}

	/**
	 * @param actionId
	 *            the mActionId to set
	 */
	public void setActionId(int actionId) {
		// Uses the same conversion as needSendRealtime, so setActionId(2002) makes the item a
		// real-time one.
		mActionId = StringUtils2.intToString(actionId);
	}
	
	public void setActionId(String actionId) {
		// The string is stored as given, so it must match the converted form exactly to trigger
		// real-time sending.
		mActionId = actionId;
	}

	@Override
	public String getParentActionId() {
		return mParentActionId;
	}

	/**
	 * @return the mActionProp
	 */
	public String getActionProp() {
		return mActionProp;
	}

	/**
	 * @param actionProp
	 *            the mActionProp to set
	 */
	public void setActionProp(int actionProp) {
		// Replaces the constructor default, and fillParams sends it under "type".
		mActionProp = StringUtils2.intToString(actionProp);
	}
	
    public void setActionProp(String actionProp) {
		mActionProp = actionProp;
	}

	/**
	 * @return the mActionValue
	 */
	public String getActionValue() {
		return mActionValue;
	}

	/**
	 * @param actionValue
	 *            the mActionValue to set
	 */
	public void setActionValue(String actionValue) {
		// Sent under the "value" key. It starts empty when not set.
		mActionValue = actionValue;
	}
	

}
