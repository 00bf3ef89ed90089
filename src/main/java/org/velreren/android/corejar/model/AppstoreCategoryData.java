/*
 * Describes one app category with text fields and a list of hot apps. toString writes the text
 * fields one per line in debug mode and returns an empty string otherwise.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreCategoryData {

	public String category_desc = "";
	public String category_icon = "";
	public String category_name = "";
	public String id = "";
	public String level = "";
	public String parent_id = "";
	
	/**
	 * Starts as an empty list rather than null, so a category with no hot apps can still be looped
	 * over safely.
	 */
	public ArrayList<AppstoreAppData> hotApps = new ArrayList<AppstoreAppData>();
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		// Outside debug mode the result is "" regardless of field contents.
		if (AppLog.isDebug()) {
			sb.append("AppstoreCategoryData start-----------------------").append("\n");
			sb.append("category_desc=").append(category_desc).append("\n");
			sb.append("category_icon=").append(category_icon).append("\n");
			sb.append("category_name=").append(category_name).append("\n");
			sb.append("id=").append(id).append("\n");
			sb.append("level=").append(level).append("\n");
			sb.append("parent_id=").append(parent_id).append("\n");
			sb.append("AppstoreCategoryData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
