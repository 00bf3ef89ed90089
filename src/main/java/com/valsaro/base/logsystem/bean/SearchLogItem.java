/*
 * Shared state for search-related log records, which extend Logable directly rather than LogItem
 * and so carry none of the device context. fillAppParams sets only platform "6" and version from
 * DeviceConstants.sdkVersion; the caller sets every other field. Subclasses are sent in real time,
 * not by heartbeat, and each builds its own expandN parameter list.
 */
package com.valsaro.base.logsystem.bean;

import com.valsaro.base.config.DeviceConstants;

public abstract class SearchLogItem extends Logable {
	

	// 搜索关键字
	protected String searchKey = "";

	// 业务平台
	protected String platform = "";

	// 版本信息
	protected String version = "";
	
	//视频所属平台
	protected String domain="";
	
	//视频ID
	protected String videoId = "";
	
	//种子url
	protected String urlId = "";
	
	//分页数字
	protected String pageNum = "";
	
	//排序方式
	protected String orderWay = "";
	
	//用于直接打开网页播放
	protected String videoUrl = "";
	
	public void fillAppParams() {
		DeviceConstants deviceConstants = DeviceConstants.getInstance();
		this.setPlatform("6");// 业务平台
		// version is assigned through setVertion, its only setter, and getVersion reads it back as
		// expand3.
		this.setVertion(deviceConstants.sdkVersion);
	}

	@Override
	public boolean needSendByHeartbeat() {
		return false;
	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}

	/**
	 * SearchTapEventLogItem sends domain, videoId and urlId as expand6 to expand8;
	 * SearchWebPlayingLogItem sends videoUrl as expand1.
	 */
	public String getDomain() {
		return domain;
	}

	public String getOrderWay() {
		return orderWay;
	}

	public String getPageNum() {
		return pageNum;
	}

	
	public String getPlatform() {
		return platform;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public String getUrlId() {
		return urlId;
	}

	
	public String getVersion() {
		return version;
	}
	
	public String getVideoId() {
		return videoId;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	
	public void setOrderWay(String orderWay) {
		this.orderWay = orderWay;
	}
	
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setUrlId(String urlId) {
		this.urlId = urlId;
	}
	
	
	public void setVertion(String version) {
		this.version = version;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
