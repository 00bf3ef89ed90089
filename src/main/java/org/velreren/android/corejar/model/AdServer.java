/*
 * Serializable ad settings: a channel enum, an appearance rate, and title and image URL strings
 * for several placements.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class AdServer implements Serializable{

	private static final long serialVersionUID = -494774261190365075L;
	
	public enum AD_CHANNEL {
		QYAD,
		TECENT//腾讯广告
	}
	
	//广告出现概率
	public static final int AD_DEFAULT_RATE = 100;
	/**
	 * Starts at AD_DEFAULT_RATE, 100; nothing here bounds it.
	 */
	public int appearRate = AD_DEFAULT_RATE;
	
	//开屏-首页顶部广告标题和连接
	public String topAdTitle;
	public String topAdImgUrl;
	
	//个人中心广告标题
	public String myAdTitle;
	
	//首页中间信息流广告
	public String indexAdTitle;
	public String indexAdImgUrl;
	
}
