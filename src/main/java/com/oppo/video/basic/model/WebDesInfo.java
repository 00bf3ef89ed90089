/*
 * Reads the url field of a web destination and logs it. A null object leaves url null; a missing
 * key gives "".
 */
package com.oppo.video.basic.model;

import com.oppo.video.utils.MyLog;

import org.json.JSONObject;

public class WebDesInfo extends DestinationInfo{
	
	private String url;
	
	public WebDesInfo(){
		super();
	}
	
	public void parse(JSONObject jObject){
		if(jObject!=null){
			url = jObject.optString("url");
			MyLog.d("WebDesInfo"," url="+url);
		}
	}

	public String getUrl(){
		return url;
	}
}
