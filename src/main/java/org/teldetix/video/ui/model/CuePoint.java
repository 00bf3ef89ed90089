/*
 * Mutable record for one cue point: image and click URLs, position, size, web view scale factors,
 * timing values, three status flags and a click type. It has no logic of its own. toString prints
 * most fields for logging but leaves out ad_app_qipu_id, id, isDis and clickUrlType.
 */
package org.teldetix.video.ui.model;

import com.velreren.ads.source.AdClickType;

public class CuePoint {
	/**
	 * The string fields and clickUrlType start out null, so callers must check them before use.
	 */
	private String imgUrl;
	private String clickUrl;
	private String position;
	private String ad_app_qipu_id;
	
	private int showTime = 0;
	private int totTime = 0;
	private int width = 0;
	private int height = 0;
	private int id = 0;
	/**
	 * Both scale factors start at 1, not 0.
	 */
	private double webViewHeightScale = 1;
	private double webviewWidthScale = 1;
	
	/**
	 * startTime is a long, unlike the int showTime and totTime, so it can hold values outside the
	 * int range.
	 */
	private long startTime = 0;
	/**
	 * All three flags start false. Nothing here links them, so setting one leaves the others
	 * unchanged.
	 */
	private boolean isGet = false;
	private boolean isFinish = false;
	private boolean isDis = false;
	
	private AdClickType clickUrlType ;
	
	
	
	public String getAd_app_qipu_id() {
		return ad_app_qipu_id;
	}

	public void setAd_app_qipu_id(String ad_app_qipu_id) {
		this.ad_app_qipu_id = ad_app_qipu_id;
	}

	public boolean isDis() {
		return isDis;
	}

	public void setDis(boolean isDis) {
		this.isDis = isDis;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public double getWebviewWidthScale() {
		return webviewWidthScale;
	}

	public void setWebviewWidthScale(double webviewWidthScale) {
		this.webviewWidthScale = webviewWidthScale;
	}

	public double getWebViewHeightScale() {
		return webViewHeightScale;
	}

	public void setWebViewHeightScale(double webViewHeightScale) {
		this.webViewHeightScale = webViewHeightScale;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getTotTime() {
		return totTime;
	}

	public void setTotTime(int totTime) {
		this.totTime = totTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	

	public AdClickType getClickUrlType() {
		return clickUrlType;
	}

	public void setClickUrlType(AdClickType clickUrlType) {
		this.clickUrlType = clickUrlType;
	}

	/**
	 * Joins the fields with semicolons in a fixed order; a null string prints as the text null.
	 */
	@Override
	public String toString() {
		return "[CuePoint] imgUrl=" + imgUrl + ";position=" + position
				+ ";totTime=" + totTime + ";clickUrl=" + clickUrl + ";width="
				+ width + ";height=" + height +";webViewHeightScale="+webViewHeightScale +";webviewWidthScale="+webviewWidthScale
				+";isGet="+isGet+";isFinish="+isFinish
				+";showTime=" + showTime +";startTime=" +startTime+";";
	}
	
}
