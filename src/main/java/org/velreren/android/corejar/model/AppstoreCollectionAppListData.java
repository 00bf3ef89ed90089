/*
 * Wraps an app list response for one collection: a code string and a list of apps that starts
 * empty. toString dumps both only while debug is on.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

/**
 * 应用宝-合集-应用列表数据
 * 
 * 
 */
public class AppstoreCollectionAppListData {

	public String code = "";
	/**
	 * Never null by default; an empty list means no apps were set.
	 */
	public ArrayList<AppstoreAppData> data = new ArrayList<AppstoreAppData>();

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreIndexData start-----------------------").append("\n");
			sb.append("code=").append(code).append("\n");
			sb.append("data=").append(data).append("\n");
			sb.append("AppstoreIndexData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
