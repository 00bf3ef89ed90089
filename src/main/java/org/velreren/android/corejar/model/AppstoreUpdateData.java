/*
 * Carries an app update response: a code, a message and a list of apps that starts empty. toString
 * dumps them only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreUpdateData {

	public String code = "";
	public String msg = "";
	/**
	 * Never null by default; an empty list means no apps were set.
	 */
	public ArrayList<AppstoreAppData> appList = new ArrayList<AppstoreAppData>();

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreAlbumDetailData start-----------------------").append("\n");
			sb.append("code=").append(code).append("\n");
			sb.append("msg=").append(msg).append("\n");
			sb.append("appList=").append(appList).append("\n");
			sb.append("AppstoreAlbumDetailData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
