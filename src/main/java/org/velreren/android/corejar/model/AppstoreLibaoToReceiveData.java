/*
 * Carries the result of a gift pack claim as three strings that start empty. toString dumps them
 * only in debug mode.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreLibaoToReceiveData {
	
	public String status = "";
	public String code = "";
	public String msg = "";
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		// When debug is off the empty buffer yields "".
		if (AppLog.isDebug()) {
			sb.append("AppstoreLibaoToReceiveData start-----------------------").append("\n");
			sb.append("status=").append(status).append("\n");
			sb.append("code=").append(code).append("\n");
			sb.append("msg=").append(msg).append("\n");
			sb.append("AppstoreLibaoToReceiveData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
