/*
 * Chooses the first ad of the first slot as a start-screen image and exposes its creative URL and
 * display duration through a process-wide singleton wrapping an AdsClient. Callers run init, then
 * initAdsImageControllerData, then getAppStartADURL. getAppStartADURL also records the ad's
 * duration, which getAdsPreTime reads afterwards. Server-response, start and pingback calls are
 * passed to the client and do nothing while no client exists.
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

public class AdsImageController {
	private static final String TAG = "jdoe AdsImageController";
	private static AdsImageController _instance;
	
	public static synchronized AdsImageController getInstance() {
        if (_instance == null) {
        	_instance = new AdsImageController();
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
	private int mAdsPreTime ;
	
	public void init(String tvid, String videoid, String contentExtends) {
		// Each call replaces the client, but the slot and ad chosen from the previous client stay
		// until initAdsImageControllerData runs again.
		mAdsClient=new AdsClient(tvid, videoid, contentExtends,  QYVedioLib.getClientVersion(QYVedioLib.s_globalContext),QYVedioLib.getOpenUDID());
	}
	public void initAdsImageControllerData(){
		// The slot must be chosen first, because initStartAppAd reads the chosen slot and its id.
		initStartAppAdSlot();
		initStartAppAd();
	}
	
	private void initStartAppAdSlot(){
		mSlotList = getSlotSchedules();
		if (mSlotList != null && mSlotList.size()>0){
			// The first slot is always taken, whatever its type, and getAppStartADURL later
			// rejects it unless its type is 0.
			getAdsSchedulesByIndex(0);
		}
	}
	
	private void initStartAppAd(){
		if(mCurrentCupidAdSlot != null){
			getAdsSchedules(mCurrentSlot);
		}
	}
	
	public void onAdStart(){
		// This sends the id recorded when the ad was chosen, which is 0 if no ad has been chosen
		// yet.
		onAdStarted(mCurrentAdid);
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
		if(mSlotList.size()-1 >= index){
			mCurrentCupidAdSlot = mSlotList.get(index);
			mCurrentSlot = mCurrentCupidAdSlot.getSlotId();
		}
	}
	
	/**
	 *  设置 CupidAd
	 * @param slotId : 广告位Id
	 */
	private void getAdsSchedules(int slotId){
		mCupidAdList = getAdSchedules(slotId);
		if(mCupidAdList != null && mCupidAdList.size()>0){
			// The first ad is always taken; an empty list leaves the earlier ad and id in place.
			mCurrentCupidAd = mCupidAdList.get(0);
			mCurrentAdid = mCurrentCupidAd.getAdId();
		}
	}
	
	public String getAppStartADURL(String type){
		
		if(mCurrentCupidAdSlot != null && mCurrentCupidAdSlot.getSlotType()== 0 
				&& mCurrentCupidAd != null && mCurrentCupidAd.getCreativeType().endsWith("image_start_screen") ){
			Map<String, Object> mCreativeObject = mCurrentCupidAd.getCreativeObject();
			// The duration is stored before the creative map is checked, so it updates even when
			// the URL result is null.
			mAdsPreTime = mCurrentCupidAd.getDuration();
			if(mCreativeObject != null){
				String url = (String) mCreativeObject.get(type);
				return url;
			}
		}
		return null;
	}
	
	 
    public List<CupidAdSlot> getSlotSchedules(){
   	 List<CupidAdSlot> cupidAdSoltList = new ArrayList<CupidAdSlot>();
   	 if(mAdsClient!=null)
   		 cupidAdSoltList = mAdsClient.getSlotSchedules();
   	 return cupidAdSoltList;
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
    
    public void onRequestMobileServer(){
    	if(mAdsClient!=null)
    		mAdsClient.onRequestMobileServer();
    }
    
    public void sendAdPingBacks(){
    	if(mAdsClient!=null)
    		mAdsClient.sendAdPingBacks();
    }
    
    public void onRequestMobileServerSucceededWithAdData(String 
    		adData, String tvid, String videoid, String contentExtends){
    	if(mAdsClient!=null)
    		try {
				mAdsClient.onRequestMobileServerSucceededWithAdData(adData,tvid,videoid,contentExtends);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON parse failure is reported to the client as a failed request.
				onRequestMobileServerFailed();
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
    
    public int getAdsPreTime(){
    	// This stays 0 until getAppStartADURL has found a type-0 slot with a start-screen image
    	// ad.
    	return mAdsPreTime;
    }
	
}
