/*
 * Holds one advertisement's OAD address and partner flag, plus four string constants naming kinds
 * of ad. The flag is false until setPartnerAd runs.
 */
package com.valsaro.base.entity;

/**
 * <br>
 * 广告素材类<br>
 * 主要包含oad广告对象<br>
 */
public class Advert {
	/**
	 * OAD广告地址
	 */
    private String oadUrl;
	/**
	 * 开机广告对象
	 */
	public static final String ADVERT_OPEN = "open";
	/**
	 * pad广告对象
	 */
	public static final String ADVERT_PAD = "pad";
	/**
	 * OAD广告对象
	 */
	public static final String ADVERT_OAD = "oad";
	/**
	 * banner广告对象
	 */
	public static final String ADVERT_BANNER = "banner";
	/**
	 * 是否为合作方广告
	 */
	private boolean isPartnerAd;
	
	
	/**
	 * Null until setOadUrl is called.
	 */
	public String getOadUrl() {
		return oadUrl;
	}

	public boolean isPartnerAd() {
		return isPartnerAd;
	}
	public void setOadUrl(String oadUrl) {
		this.oadUrl = oadUrl;
	}
	public void setPartnerAd(boolean isPartnerAd) {
		this.isPartnerAd = isPartnerAd;
	}
	
	
}
