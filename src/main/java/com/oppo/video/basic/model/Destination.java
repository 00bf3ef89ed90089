/*
 * Reads a navigation target from JSON: the destination string, compared ignoring case, picks the
 * type, and for detail, define and web a matching DestinationInfo subclass is filled from the
 * nested info object. Rank, category, topic, search and unknown types leave getInfo returning
 * null.
 */
package com.oppo.video.basic.model;

import org.json.JSONObject;

public class Destination {
	
	public static final String rank = "rank";
	public static final String category = "category";
	public static final String topic = "topic";
	public static final String detail = "detail";
	public static final String define = "define";
	public static final String search = "search";
	public static final String web = "web";
	
	private String mType;
	DestinationInfo mDesInfo;
	
	/**
	 * jObject must be non-null; a missing destination key yields "", which matches no type.
	 */
	public Destination(JSONObject jObject){
		mType = jObject.optString("destination");
		mDesInfo = parseInfo(jObject);
	}
	
	private DestinationInfo parseInfo(JSONObject jObject){
		DestinationInfo desInfo = null ;
		if(mType.equalsIgnoreCase(detail)){
			desInfo = new DetailDesInfo();
			desInfo.parse(jObject.optJSONObject("info"));
		}else if(mType.equalsIgnoreCase(define)){
			desInfo = new DefineDesInfo();
			desInfo.parse(jObject.optJSONObject("info"));
		}else if(mType.equalsIgnoreCase(web)){
			desInfo = new WebDesInfo();
			desInfo.parse(jObject.optJSONObject("info"));
		}
		return desInfo;
	}
	
	public DestinationInfo getInfo(){
		return mDesInfo;
	}
	
	public String getType(){
		return mType;
	}
}
