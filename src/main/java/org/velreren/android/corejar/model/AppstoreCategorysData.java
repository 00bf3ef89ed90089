/*
 * Wraps a category list response: a code string and a list of categories that starts empty.
 * toString dumps both only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreCategorysData {

	public String code = "";
	public ArrayList<AppstoreCategoryData> data = new ArrayList<AppstoreCategoryData>();
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreCategorysData start-----------------------").append("\n");
			sb.append("code=").append(code).append("\n");
			// Each category's own toString is gated the same way, so nested entries print only in
			// debug.
			sb.append("data=").append(data).append("\n");
			sb.append("AppstoreCategorysData end--------------------------").append("\n");
		}
		return sb.toString();
	}

}
