/*
 * Holds the details of one video playback event, such as message, type, url, play time, duration,
 * definition, category and how it was watched. Callers fill the fields through setters, and most
 * of them have both an int overload converted by StringUtils2.intToString and a String overload
 * stored as given. fillParams merges these with the common LogItem getters into an ordered map of
 * request parameters. Every item is sent both in real time and by heartbeat.
 */
package com.valsaro.base.logsystem.bean;

import com.valsaro.base.utils.StringUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频项
 */
public class VideoPlayLogItem extends LogItem {

	private static final long serialVersionUID = 7050512717518099294L;

	/**
	 * Every field starts as an empty string, so fillParams puts no nulls unless a String setter is
	 * given null.
	 */
	private String mMsg = "";
	private String mVideoType = "";
	private String mVideoUrl = "";
	private String mPlayTime = "";
	private String mVideoDuration = "";
	private String mVideoDefinition = "";
	private String mCategoryId = "";
	private String mProductionCompany = "";
	private String mLanguage = "";
	private String mChannelId = "";
	private String mArea = "";
	private String mWatchType = "";
	
	/**
	 * Has no int setter, so a play id can only come in as a string.
	 */
	private String mPlayId = ""; 
	
    private String mPlayerType = "";
    
    private String mScreenType = "";
		
	/**
	 * The constructor sets the watch, player and screen types from 1, 0 and 0. They are sent as
	 * "wtype", "playmode" and "screen".
	 */
	public VideoPlayLogItem() {
		mItemType = 1;
		mWatchType = StringUtils2.intToString(1);
		mPlayerType = StringUtils2.intToString(0);
		mScreenType = StringUtils2.intToString(0);
	}
	
	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps the put order, so the parameters are serialized in the order listed
		// below.
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("msg", getMsg());
		params.put("uid", getDeviceId());
		params.put("vid", getVideoId());
		params.put("type", getVideoType());
		// The video url set by setVideoUrl goes out under "url", and the video type goes out under
		// "type".
		params.put("url", getVideoUrl());
		params.put("playtime", getPlayTime());
		params.put("ltype", getLivePlayType());
		params.put("mtype", getPlatform());
		params.put("cv", getClientVersion());
		params.put("mos", getOperatingSystem());
		params.put("mosv", getOperatingSystemVersion());
		params.put("pro", getProductId());
		params.put("mfo", getManufacturer());
		params.put("mfov", getModel());
		// The duration is sent as "td" and the definition as "version".
		params.put("td", getVideoDuration());
		params.put("webtype", getNetworkType());
		params.put("memo", getExtraInfo());
		params.put("version", getVideoDefinition());
		params.put("time", getStartTime());
		params.put("passport", getPassport());
		params.put("cateid", getCategoryId());
		params.put("company", getProductionCompany());
		// Two keys differ by spelling: "channeled" carries mChannelId, while "channelid" further
		// down carries the inherited partner number.
		params.put("channeled", getChannelId());
		params.put("playlistid", getAlbumId());
		params.put("language", getLanguage());
		params.put("area", getArea());
		params.put("wtype", getWatchType());
		params.put("channelid", getPartnerNo());
		params.put("sim", getHasSim());
		params.put("catecode", getGlobleCategoryCode());
		params.put("preid", getParentActionId());
		params.put("newuser", getIsNewUser());
		params.put("enterid", getEnterId());
		params.put("playid", getPlayId());
		params.put("startid", getStartId());
		// The player type is sent as "playmode" and the screen type as "screen", both "0" unless
		// changed.
		params.put("playmode", getPlayerType());
		params.put("screen", getScreenType());
		// getSite and getLocation come from LogItem, so this item adds no state of its own for
		// them.
		params.put("site", getSite());
		params.put("loc", getLocation());
		return params;
	}
	
	@Override
	public boolean needSendRealtime() {	
		// Each video play item is sent at once, unlike UserActionLogItem, which sends only
		// selected action ids in real time.
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}

	/**
	 * @return the mMsg
	 */
	public String getMsg() {
		return mMsg;
	}

	/**
	 * @param msg the mMsg to set
	 */
	public void setMsg(String msg) {
		mMsg = msg;
	}

	/**
	 * @return the mVideoType
	 */
	public String getVideoType() {
		return mVideoType;
	}

	/**
	 * @param videoType the mVideoType to set
	 */
	public void setVideoType(int videoType) {
		// The int overload converts the value through StringUtils2.intToString, and the String
		// overload at the next setter stores its argument as is.
		mVideoType = StringUtils2.intToString(videoType);
	}
	
	public void setVideoType(String videoType) {
		mVideoType = videoType;
	}

	/**
	 * @return the mVideoUrl
	 */
	public String getVideoUrl() {
		return mVideoUrl;
	}

	/**
	 * @param videoUrl the mVideoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		mVideoUrl = videoUrl;
	}

	/**
	 * @return the mPlayTime
	 */
	public String getPlayTime() {
		return mPlayTime;
	}

	/**
	 * @param playTime the mPlayTime to set
	 */
	public void setPlayTime(int playTime) {
		// Play time is kept as a string either way and sent as "playtime".
		mPlayTime = StringUtils2.intToString(playTime);
	}
	
	public void setPlayTime(String playTime) {
		mPlayTime = playTime;
	}

	/**
	 * @return the mVideoDuration
	 */
	public String getVideoDuration() {
		return mVideoDuration;
	}

	/**
	 * @param videoDuration the mVideoDuration to set
	 */
	public void setVideoDuration(int videoDuration) {
		// The same int/String overload pattern applies to duration, definition, category, language
		// and watch type.
		mVideoDuration = StringUtils2.intToString(videoDuration);
	}
	
	public void setVideoDuration(String videoDuration) {
		mVideoDuration = videoDuration;
	}

	/**
	 * @return the mVideoDefinition
	 */
	public String getVideoDefinition() {
		return mVideoDefinition;
	}

	/**
	 * @param videoDefinition the mVideoDefinition to set
	 */
	public void setVideoDefinition(int videoDefinition) {
		mVideoDefinition = StringUtils2.intToString(videoDefinition);
	}
	
	public void setVideoDefinition(String videoDefinition) {
		mVideoDefinition = videoDefinition;
	}

	/**
	 * @return the mCategoryId
	 */
	public String getCategoryId() {
		return mCategoryId;
	}

	/**
	 * @param categoryId the mCategoryId to set
	 */
	public void setCategoryId(int categoryId) {
		mCategoryId = StringUtils2.intToString(categoryId);
	}
	
	public void setCategoryId(String categoryId) {
		mCategoryId = categoryId;
	}

	/**
	 * @return the mProductionCompany
	 */
	public String getProductionCompany() {
		return mProductionCompany;
	}

	/**
	 * @param productionCompany the mProductionCompany to set
	 */
	public void setProductionCompany(String productionCompany) {
		// Production company, channel id and area have only String setters.
		mProductionCompany = productionCompany;
	}

	/**
	 * @return the mLanguage
	 */
	public String getLanguage() {
		return mLanguage;
	}

	/**
	 * @param language the mLanguage to set
	 */
	public void setLanguage(int language) {
		mLanguage = StringUtils2.intToString(language);
	}
	
	public void setLanguage(String language) {
		mLanguage = language;
	}

	/**
	 * @return the mChannelId
	 */
	public String getChannelId() {
		return mChannelId;
	}

	/**
	 * @param channelId the mChannelId to set
	 */
	public void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	/**
	 * @return the mArea
	 */
	public String getArea() {
		return mArea;
	}

	/**
	 * @param area the mArea to set
	 */
	public void setArea(String area) {
		mArea = area;
	}

	/**
	 * @return the mWatchType
	 */
	public String getWatchType() {
		return mWatchType;
	}

	/**
	 * @param watchType the mWatchType to set
	 */
	public void setWatchType(int watchType) {
		// Replaces the constructor default of watch type 1.
		mWatchType = StringUtils2.intToString(watchType);
	}
	
	public void setWatchType(String watchType) {
		mWatchType = watchType;
	}

	public String getPlayId() {
		return mPlayId;
	}

	public void setPlayId(String playId) {
		// The value is sent as "playid" and is empty until set.
		mPlayId = playId;
	}	
	
	public String getPlayerType() {
		return mPlayerType;
	}

	public void setPlayerType(int playerType) {
		// Replaces the constructor default of player type 0, converting the int the same way as
		// the other int setters.
		mPlayerType = StringUtils2.intToString(playerType);
	}
	
	public void setPlayerType(String playerType) {
		mPlayerType = playerType;
	}
	
	public String getScreenType() {
		return mScreenType;
	}
	
	public void setScreenType(int screenType) {
		// Replaces the constructor default of screen type 0. The String overload below stores its
		// value unconverted.
		mScreenType = StringUtils2.intToString(screenType);
	}
	
	public void setScreenType(String screenType) {
		mScreenType = screenType;
	}

}
