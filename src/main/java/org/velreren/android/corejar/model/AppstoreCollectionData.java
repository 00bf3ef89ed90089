/*
 * Holds one app store collection: text fields that start empty, later text fields that start null,
 * int fields that start at 0, and a list of description image entries. toString writes every field
 * on its own line in debug mode, then one numbered line per image, and returns an empty string
 * otherwise.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.AppLog;

/**
 * 应用宝合集数据
 * 
 */
public class AppstoreCollectionData {

	/**
	 * 专题描述
	 */
	public String collection_desc = "";

	/**
	 * 专题icon
	 */
	public String collection_icon = "";

	/**
	 * 专题名称
	 */
	public String collection_name = "";

	/**
	 * banner背景色
	 */
	public String color = "";

	/**
	 * 专题ID
	 */
	public String id = "";

	/**
	 * 上线状态
	 */
	public int online_status = 0;

	/**
	 * 应用列表
	 */
	public String appList = "";

	/**
	 * 专题简介
	 */
	public String collection_simple_desc;
	
	
	/**
	 * This field and the String fields that follow it have no initializer, so they stay null until
	 * set, and the dump then shows the text null for them.
	 */
	public String collection_type_name;
	
	public String collection_show_type_name;
	
	public String update_time;
	
	/**
	 * The int fields that start here default to 0 when not set, so a value of 0 and an unset value
	 * look the same.
	 */
	public int app_total_count;
	
	public int collection_type;
	
	public int collection_show_type;
	
	public int collection_template_type;
	
	public int category_id;
	
	public int app_id;
	
	public String collection_active_page_url;
	
	public String recommend_reason;
	
	public String platform_name;
	
	public String deadline;
	
	/**
	 * Created as an empty ArrayList, so toString can walk it by index without a null check.
	 */
	public List<String> collection_desc_image_list = new ArrayList<String>();

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreCollectionData start-----------------------").append("\n");
			sb.append("collection_desc=").append(collection_desc).append("\n");
			sb.append("collection_icon=").append(collection_icon).append("\n");
			sb.append("collection_name=").append(collection_name).append("\n");
			sb.append("color=").append(color).append("\n");
			sb.append("id=").append(id).append("\n");
			sb.append("online_status=").append(online_status).append("\n");
			sb.append("appList=").append(appList).append("\n");
			sb.append("collection_simple_desc=").append(collection_simple_desc).append("\n");
			sb.append("collection_type_name=").append(collection_type_name).append("\n");
			sb.append("collection_show_type_name=").append(collection_show_type_name).append("\n");
			sb.append("update_time=").append(update_time).append("\n");
			sb.append("app_total_count=").append(app_total_count).append("\n");
			sb.append("collection_type=").append(collection_type).append("\n");
			sb.append("collection_show_type=").append(collection_show_type).append("\n");
			sb.append("collection_template_type=").append(collection_template_type).append("\n");
			sb.append("category_id=").append(category_id).append("\n");
			sb.append("app_id=").append(app_id).append("\n");
			sb.append("collection_active_page_url=").append(collection_active_page_url).append("\n");
			sb.append("recommend_reason=").append(recommend_reason).append("\n");
			sb.append("platform_name=").append(platform_name).append("\n");
			sb.append("deadline=").append(deadline).append("\n");
			// Writes one line per image with the index joined to the key: two images give
			// collection_desc_image_list0=… and collection_desc_image_list1=…; an empty list adds
			// no lines.
			for(int i=0; i<collection_desc_image_list.size(); i++){
				sb.append("collection_desc_image_list"+i+"=").append(collection_desc_image_list.get(i)).append("\n");
			}
			sb.append("AppstoreCollectionData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
