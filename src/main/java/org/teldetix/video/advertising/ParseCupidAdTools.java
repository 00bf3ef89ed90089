/*
 * Reads an ad dashboard JSON string and exposes three results through getters: the final URL, the
 * pre-ad duration and whether any ad exists. parseAd clears all three first, so the getters show
 * only the latest call and hold defaults until parseAd has run.
 */
package org.teldetix.video.advertising;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ParseCupidAdTools {
	
	private String finalUrl = null;
	private int preAdDuration = 0;
	private boolean isHaveAd = false;
	
	private void reset(){
		this.finalUrl = null;
		this.preAdDuration = 0;
		isHaveAd = false;
	}
	
	public String getFinalUrl(){
		return finalUrl;
	}
	
	public int getPreDuration(){
		return preAdDuration;
	}
	
	public boolean isHaveAd(){
		return isHaveAd;
	}
	
	/**
	 * For each slot, type 1 sets the duration (the last type-1 slot wins), and types 1 and 2 set
	 * isHaveAd when their ads array is not empty. A missing adSlots array throws, which is caught,
	 * leaving finalUrl set and the other results at their defaults.
	 */
	public void parseAd(String adDashBoardInfo){
		reset();
		if(!TextUtils.isEmpty(adDashBoardInfo)){
			try {
				JSONObject responseJo = (JSONObject) new JSONTokener(adDashBoardInfo).nextValue();
				// optString gives an empty string, not null, when finalUrl is missing.
				finalUrl = responseJo.optString("finalUrl");
				JSONArray responseAdSlotJa = responseJo
						.optJSONArray("adSlots");
				int slotCount = responseAdSlotJa.length();
				for (int i = 0; i < slotCount; i++) {
					JSONObject responseAdSlotJo = responseAdSlotJa.optJSONObject(i);
					int slotType = responseAdSlotJo.optInt("type");
					if(1 == slotType) {// 1表示：前贴广告型
						preAdDuration = responseAdSlotJo.optInt("duration");
						JSONArray adsJsonAry = responseAdSlotJo.optJSONArray("ads");
						if(adsJsonAry != null){
							if(adsJsonAry.length() > 0){
								//有前贴广告
								isHaveAd = true;
							}
						}
					} else if(2 == slotType){
						JSONArray adsJsonAry = responseAdSlotJo.optJSONArray("ads");
						if(adsJsonAry != null){
							if(adsJsonAry.length() > 0){
								isHaveAd = true;
							}
						}
					}
				}
			} catch (JSONException e) {			
				e.printStackTrace();
			}catch (NullPointerException e){				
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
