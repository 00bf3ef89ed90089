/*
 * Picks one image ad for a requested ad zone and ad id, and exposes that ad's creative URLs
 * through a process-wide singleton wrapping a single AdsClient. Callers must run init first, then
 * initAdsFocusImageControllerData to cache the slot list, then initAdSlotByZoneId to choose a
 * slot, then initCupidAdByZoneId to choose the ad, before getAppStartADURL can return anything.
 * The server-response, start, click and pingback calls are passed straight to the client, and each
 * one does nothing while no client exists.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdsClient;
import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidAdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.velreren.android.corejar.QYVedioLib;

public class AdsFocusImageController {
	private static final String TAG = "jdoe AdsFocusImageController";
	private static AdsFocusImageController _instance;
	
	public static synchronized AdsFocusImageController getInstance() {
        if (_instance == null) {
        	_instance = new AdsFocusImageController();
        }
        return _instance;
    }
	
	private AdsClient mAdsClient;
	private List<CupidAdSlot> mSlotList;
	private List<CupidAd> mCupidAdList;
	private CupidAdSlot mCurrentCupidAdSlot;
	private CupidAd mCurrentCupidAd;
	private int mCurrentSlot;
	private int mCurrentAdid;
	
	public void initAdsFocusImageControllerData(){
		
		initFocusAdSlot();
		
	}
	
	public void init(String tvid, String videoid, String contentExtends) {
		// The client is created only on the first call, so later calls with a different tvid or
		// videoid keep using the first client.
		if(mAdsClient==null){
			mAdsClient=new AdsClient(tvid, videoid, contentExtends,  QYVedioLib.getClientVersion(QYVedioLib.s_globalContext),QYVedioLib.getOpenUDID());
		}
	}
	private void initFocusAdSlot(){
		// If this runs before init, the cached list is empty and no slot can be chosen later.
		mSlotList = getSlotSchedules();
	}
	
	public void initAdSlotByZoneId(String adZoneId){
		if (mSlotList != null && mSlotList.size()>0){
			for(CupidAdSlot mSlot:mSlotList){
				// A slot is chosen only if it has type 0 and its zone id ends with the argument,
				// so "zone123" matches "123". There is no break, so the last match wins, and when
				// nothing matches the earlier selection stays.
				if(mSlot.getSlotType()==0 && mSlot.getAdZoneId().endsWith(adZoneId)){
					mCurrentCupidAdSlot = mSlot;
					mCurrentSlot = mSlot.getSlotId();
				}
			}
		}
	}
	
	public void initCupidAdByZoneId(int adId){
		// Without a chosen slot this does nothing, and any ad chosen earlier stays current.
		if(mCurrentCupidAdSlot!=null){
			getAdsSchedules(adId);
		}
	}
	
	public void onAdStart(int adId){
		onAdStarted(adId);
	}
	
	/**
	 * @return 当前Ad对象
	 */
	public CupidAd getCurrentCupidAd(){
		return mCurrentCupidAd;
	}
	
	/**
	 *  设置 CupidAdSlot 和 slot id值
	 * @param index 广告位索引值
	 */
	public void getAdsSchedulesByIndex(int index){
		// This only checks the upper bound: with three slots, indexes 0 to 2 select a slot and 3
		// does nothing.
		if(mSlotList.size()-1 >= index){
			mCurrentCupidAdSlot = mSlotList.get(index);
			mCurrentSlot = mCurrentCupidAdSlot.getSlotId();
		}
	}
	
	/**
	 *  设置 CupidAd
	 * @param adId : 广告Id
	 */
	private void getAdsSchedules(int adId){
		
		mCupidAdList = getAdSchedules(mCurrentSlot);
		// The ad is cleared before the search so that a failed lookup leaves null rather than an
		// ad from an earlier slot.
		mCurrentCupidAd = null;
		
		if(mCupidAdList != null && mCupidAdList.size()>0){
			for(CupidAd mAd:mCupidAdList){
				// Only creatives whose type ends in "image" and that carry the requested id
				// qualify; if several do, the last one is kept.
				if(mAd.getCreativeType().endsWith("image") && mAd.getAdId() == adId ){
					mCurrentCupidAd = mAd;
					mCurrentAdid = adId;
				}
			}
		}
		
	}
	
	public String getAppStartADURL(String type){
		
		if(mCurrentCupidAdSlot != null && mCurrentCupidAdSlot.getSlotType()== 0
				&& mCurrentCupidAd != null && mCurrentCupidAd.getCreativeType().endsWith("image") ){
			Map<String, Object> mCreativeObject = mCurrentCupidAd.getCreativeObject();
			if(mCreativeObject != null){
				// The value stored under the key must be a String, or the cast throws
				// ClassCastException; a missing key returns null.
				String url = (String) mCreativeObject.get(type);
				return url;
			}
		}
		return null;
	}
	
	 
    public List<CupidAdSlot> getSlotSchedules(){
   	 List<CupidAdSlot> cupidAdSoltList = new ArrayList<CupidAdSlot>();
   	 // Without a client, an empty list is returned rather than null.
   	 if(mAdsClient!=null)
   		 cupidAdSoltList = mAdsClient.getSlotSchedules();
   	 return cupidAdSoltList;
    }
    
    
    public void onRequestMobileServer(){
    	if(mAdsClient!=null)
    		mAdsClient.onRequestMobileServer();
    }
    
    public void onRequestMobileServerSucceededWithAdData(String 
    		adData, String tvid, String videoid, String contentExtends){
    	if(mAdsClient!=null)
    		try {
				mAdsClient.onRequestMobileServerSucceededWithAdData(adData,tvid,videoid,contentExtends);
			} catch (JSONException e) {
			}
    }
    
    public void onRequestMobileServerSucceededWithoutAdData(String 
    		  tvid, String videoid, String contentExtends){
    	if(mAdsClient!=null)
    		mAdsClient.onRequestMobileServerSucceededWithoutAdData(tvid,videoid,contentExtends);
    }
    
    public void onRequestMobileServerFailed(){
    	if(mAdsClient!=null)
    		mAdsClient.onRequestMobileServerFailed();
    }
    public void onAdStarted(int adId){
    	if(mAdsClient!=null)
    		mAdsClient.onAdStarted(adId);
    }
    
    public List<CupidAd> getAdSchedules(int slotId){
    	List<CupidAd> cupidAdList =  new ArrayList<CupidAd>();
    	if(mAdsClient!=null)
    		cupidAdList = mAdsClient.getAdSchedules(slotId);
    	return cupidAdList;
    }
    public int getCupidAdByZoonId(String adZoneId){
    	if(mAdsClient!=null)
    		return mAdsClient.getAdIdByAdZoneId(adZoneId);
    	// -1 means no client has been created yet.
    	return -1;
    }
    public void sendAdPingBacks(){
    	if(mAdsClient!=null)
    		mAdsClient.sendAdPingBacks();
    }
    
    public void onAdClicked(int adId){
    	if(mAdsClient!=null)
    		mAdsClient.onAdClicked(adId);
    }
}
