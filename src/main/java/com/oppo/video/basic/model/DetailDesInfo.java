/*
 * Reads the detail destination's aid and numeric source from the info object; a missing source
 * parses as 0, and a null object leaves both unset.
 */
package com.oppo.video.basic.model;

import com.oppo.video.utils.MyLog;

import org.json.JSONObject;

public class DetailDesInfo extends DestinationInfo{
	
	private String aid;
	private int source;
	
	public DetailDesInfo(){
		super();
	}
	
	public void parse(JSONObject jObject){
		if(jObject!=null){
			aid = jObject.optString("aid");
			source = jObject.optInt("source");
			MyLog.d("DetailDesInfo","aid="+aid+" source="+source);
		}
	}

	public String getAid(){
		return aid;
	}
	
	public int getSource(){
		return source;
	}
}
