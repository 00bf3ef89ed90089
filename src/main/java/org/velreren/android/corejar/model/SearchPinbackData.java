/*
 * Three search values whose defaults are empty strings and false, so none start null.
 */
package org.velreren.android.corejar.model;

public class SearchPinbackData{
	public String pinbacklog = "";
	public String event_id = "";
	public boolean isFromBaiduVoice = false;
}
