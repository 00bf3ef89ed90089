/*
 * Carries a category app listing response: four text fields plus a list of apps and a list of ads,
 * both created empty so callers can iterate them without a null check. toString dumps them line by
 * line only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreCategoryAppsData {

	public String code = "";
	public String attributes = "";
	public String bkt = "";
	public String total_result = "";
	public ArrayList<AppstoreAppData> results = new ArrayList<AppstoreAppData>();
	public ArrayList<AppstoreAdverData> advers = new ArrayList<AppstoreAdverData>();
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreCategoryAppsData start-----------------------").append("\n");
			sb.append("attributes=").append(attributes).append("\n");
			sb.append("bkt=").append(bkt).append("\n");
			sb.append("total_result=").append(total_result).append("\n");
			// Appending a list uses the list's own toString, which calls each element's toString,
			// so nested entries appear between brackets.
			sb.append("results=").append(results).append("\n");
			sb.append("advers=").append(advers).append("\n");
			sb.append("AppstoreCategoryAppsData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
