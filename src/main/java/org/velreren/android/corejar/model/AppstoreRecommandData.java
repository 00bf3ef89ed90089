/*
 * Holds a recommendation block: three text fields and a list of apps. toString lists these only
 * while debug is on.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreRecommandData {

	public String area = "";
	public String bucket = "";
	public String event_id = "";
	/**
	 * The 2 is only the starting capacity; the list begins empty and grows past two entries as
	 * items are added.
	 */
	public ArrayList<AppstoreAppData> applist = new ArrayList<AppstoreAppData>(2);
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreRecommandData start-----------------------").append("\n");
			sb.append("area=").append(area).append("\n");
			sb.append("bucket=").append(bucket).append("\n");
			sb.append("event_id=").append(event_id).append("\n");
			sb.append("applist=").append(applist ).append("\n");
			sb.append("AppstoreRecommandData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
