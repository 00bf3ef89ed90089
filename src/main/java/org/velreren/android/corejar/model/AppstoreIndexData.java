/*
 * Groups the store home page response: a status code, lists of ads, banners, collections and inner
 * collections, plus a single app banner and a single recommendation block. The lists start empty,
 * while the two single objects start null. toString dumps these only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

/**
 * 应用宝首页数据
 * 
 */
public class AppstoreIndexData {

	/**
	 * 接口响应状态码
	 */
	public String code = "";

	/**
	 * 广告频道数据
	 */
	public ArrayList<AppstoreAdverData> advers = new ArrayList<AppstoreAdverData>();

	/**
	 * 广告Banner数据
	 */
	public ArrayList<AppstoreBannerData> banners = new ArrayList<AppstoreBannerData>();

	
	/**
	 * 专题数据
	 */
	public ArrayList<AppstoreCollectionData> collections = new ArrayList<AppstoreCollectionData>();
	
	
	/**
	 * 内部合集
	 */
	public ArrayList<AppstoreCollectionData> inner_collections = new ArrayList<AppstoreCollectionData>();
	
	
	
	/**
	 * 应用列表banner数据
	 */
	public AppstoreAppBannerData appbanner;
	
	
	/**
	 * 好应用好游戏数据
	 */
	public AppstoreRecommandData recommand = null;

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreIndexData start-----------------------").append("\n");
			sb.append("code=").append(code).append("\n");
			// Each list prints through its elements' toString, so nested dumps appear only while
			// debug is on.
			sb.append("advers=").append(advers).append("\n");
			sb.append("banners=").append(banners).append("\n");
			sb.append("collections=").append(collections).append("\n");
			// appbanner and recommand have no default object, so while unset they print as null
			// rather than as a nested dump.
			sb.append("appbanner=").append(appbanner).append("\n");
			sb.append("recommand=").append(recommand).append("\n");
			sb.append("AppstoreIndexData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
