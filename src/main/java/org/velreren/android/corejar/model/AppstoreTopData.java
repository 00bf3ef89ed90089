/*
 * Carries a ranking list response: text fields plus lists of apps and ads that start empty.
 * toString dumps them only while debug is on.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreTopData {

	public String code = "";
	public String attributes = "";
	public String bkt = "";
	public String total_result = "";
	/**
	 * Each app prints through its own toString inside the list's brackets.
	 */
	public ArrayList<AppstoreAppData> results = new ArrayList<AppstoreAppData>();
	public ArrayList<AppstoreAdverData> advers = new ArrayList<AppstoreAdverData>();
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreTopData start-----------------------").append("\n");
			sb.append("attributes=").append(attributes).append("\n");
			sb.append("bkt=").append(bkt).append("\n");
			sb.append("total_result=").append(total_result).append("\n");
			sb.append("results=").append(results).append("\n");
			sb.append("advers=").append(advers).append("\n");
			sb.append("AppstoreTopData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
