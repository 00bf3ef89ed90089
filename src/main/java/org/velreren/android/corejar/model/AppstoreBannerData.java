/*
 * Holds one app store banner entry as public String fields, each starting as an empty string, so
 * an unset field reads "" instead of null. The only behaviour is toString, which writes every
 * field on its own line, and it does so only while AppLog.isDebug() is true.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.debug.AppLog;

/**
 * 应用宝Banner数据
 * 
 */
public class AppstoreBannerData {

	public String id = "";
	/**
	 * 专题名称
	 */
	public String collection_name = "";

	/**
	 * 专题类型
	 */
	public String collection_type = "";

	/**
	 * 专题展示类型
	 */
	public String collection_show_type = "";

	/**
	 * 专题ICON
	 */
	public String collection_icon = "";

	/**
	 * 专题描述
	 */
	public String collection_desc = "";

	/**
	 * banner背景色
	 */
	public String color = "";

	/**
	 * 专题活动页url
	 */
	public String collection_active_page_url = "";

	/**
	 * appid
	 */
	public String appid = "";

	/**
	 * 专题分类名称
	 */
	public String collection_type_name = "";

	/**
	 * 专题展示类型名称
	 */
	public String collection_show_type_name = "";
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		// With debug off the buffer is never filled, so logging this object prints nothing and
		// formats no fields.
		if (AppLog.isDebug()) {
			sb.append("AppstoreCollectionData start-----------------------").append("\n");
			sb.append("id=").append(id).append("\n");
			sb.append("collection_name=").append(collection_name).append("\n");
			sb.append("collection_type=").append(collection_type).append("\n");
			sb.append("collection_show_type=").append(collection_show_type).append("\n");
			sb.append("collection_icon=").append(collection_icon).append("\n");
			sb.append("collection_desc=").append(collection_desc).append("\n");
			sb.append("color=").append(color).append("\n");
			sb.append("collection_active_page_url=").append(collection_active_page_url).append("\n");
			sb.append("appid=").append(appid).append("\n");
			sb.append("collection_type_name=").append(collection_type_name).append("\n");
			sb.append("collection_show_type_name=").append(collection_show_type_name).append("\n");
			sb.append("AppstoreCollectionData end--------------------------").append("\n");
		}
		// A debug dump is thirteen lines: a start marker, eleven field lines and an end marker,
		// each ending in a newline.
		return sb.toString();
	}
	

}
