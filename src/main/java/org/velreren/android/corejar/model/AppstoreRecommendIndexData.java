/*
 * Groups a recommendation home response: text status fields, lists of ads, collections, inner
 * collections and recommended apps and games, plus an app banner and a recommendation block. The
 * lists start empty and the two single objects start null. toString dumps a selection of these
 * only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreRecommendIndexData {

	public String code = "";
	public String msg = "";
	public String recommand_attribute = "";
	public String cpuid_original = "";

	/**
	 * 广告频道数据
	 */
	public ArrayList<AppstoreAdverData> advers = new ArrayList<AppstoreAdverData>();

	/**
	 * 专题数据
	 */
	public ArrayList<AppstoreCollectionData> collections = new ArrayList<AppstoreCollectionData>();

	/**
	 * 内部合集
	 */
	public ArrayList<AppstoreCollectionData> inner_collections = new ArrayList<AppstoreCollectionData>();

	/**
	 * Starts empty, like the other lists here, so callers can iterate it without a null check.
	 */
	public ArrayList<AppstoreAppData> good_app_recommand = new ArrayList<AppstoreAppData>();

	public ArrayList<AppstoreAppData> good_game_recommand = new ArrayList<AppstoreAppData>();

	/**
	 * 应用列表banner数据
	 */
	public AppstoreAppBannerData appbanner = null;

	/**
	 * 好应用好游戏数据
	 */
	public AppstoreRecommandData recommand = null;

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreSoftIndexData start-----------------------").append("\n");
			sb.append("code=").append(code).append("\n");
			sb.append("advers=").append(advers).append("\n");
			// appbanner is null until assigned, so it prints as null instead of a nested dump.
			sb.append("appbanner=").append(appbanner).append("\n");
			sb.append("good_app_recommand=").append(good_app_recommand).append("\n");
			sb.append("good_game_recommand=").append(good_game_recommand).append("\n");
			sb.append("collections=").append(collections).append("\n");
			sb.append("recommand=").append(recommand).append("\n");
			sb.append("AppstoreSoftIndexData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
