/*
 * Base for destination payloads; subclasses must implement parse, and getters that are not
 * overridden return "" or -1.
 */
package com.oppo.video.basic.model;

import org.json.JSONObject;

public abstract class DestinationInfo {
	
	public DestinationInfo(){
		
	}
	
	public abstract void parse(JSONObject jObject);
	
	public String getAid(){
		return "";
	}
	
	public String getUrl(){
		return "";
	}
	
	public int getSource(){
		return -1;
	}
}
