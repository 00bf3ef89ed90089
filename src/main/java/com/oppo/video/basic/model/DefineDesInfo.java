/*
 * Reads only aid from the info object; getSource is not overridden, so it returns the base class's
 * -1.
 */
package com.oppo.video.basic.model;

import com.oppo.video.utils.MyLog;

import org.json.JSONObject;

public class DefineDesInfo extends DestinationInfo{
	
	private String aid;
	
	public DefineDesInfo(){
		super();
	}
	
	public void parse(JSONObject jObject){
		if(jObject!=null){
			aid = jObject.optString("aid");
			MyLog.d("DefineDesInfo"," aid="+aid);
		}
	}

	public String getAid(){
		return aid;
	}
}
