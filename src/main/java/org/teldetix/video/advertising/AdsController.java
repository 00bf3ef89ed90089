/*
 * Runs pre-roll and mid-roll ad playback for the video player. It picks an ad-logic implementation
 * that matches the loaded play core, drives a once-per-second countdown through its own Handler,
 * and reports ad state to two optional listeners. showAD marks the ad as visible, may seek back to
 * a saved position, sets the ad status and posts the first 547 tick. Each tick schedules the next
 * one and then calls changePreAdsTime or changeMidAdsTime; these either report progress or, once
 * the ad completes, clear the status, return the player to PLAYING and call reset, which cancels
 * pending ticks. Most queries and data delivery pass straight to mAbsADLogic, and tab/banner ads
 * go through an AdsTabCupidController that is created only when needed.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.event.QYAdvertisingListener;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlayerStatistics;
import org.teldetix.video.playback2.PlayState;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.ui.model.AD;
import org.teldetix.video.ui.model.CuePoint;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.ADConstants.DeliverObj;
import org.velreren.android.corejar.utils.ADConstants.GET_AD_POSTION;

public class AdsController {

	/**
	 * Set true only by showAD and false by removeUI; it decides whether the video player listener
	 * gets onAdFinish, so that listener hears of a finish only after an ad was shown.
	 */
	private    boolean                        isAdHasShow          = false;
	/**
	 * Carries the self-rescheduling 547 ticks (arg1 8801 for pre-roll, 8802 for mid-roll), 584
	 * deliveries and 585 pause-ad results; it is also handed to the ad logic in requestPauseAd.
	 */
	private    Handler                        mAdsHandler          = null;
	/**
	 * Refreshed from getCurrentAds on every tick while the player is playing, and passed to
	 * onPerAdStart.
	 */
	private    AdsModel                       mCurrentAdsModel     = null;
	private    View                           mView;
	private    Handler                        videoPlayerHandler;
	private    Activity                       mActivity;
	private    int                            adType;
	private    CorePlayerBridge 			      mPlayerController;
	/**
	 * Chosen by checkPlayCore; most methods dereference it with no null check, so they rely on the
	 * constructor having run checkPlayCore.
	 */
	private    AbsADLogic                     mAbsADLogic;
	private    QYAdvertisingListener          mQYAdvertisingListener;
	private    AbsQYVideoPlayerListener       mQYVideoPlayerListener;
	/**
	 * Stays null until initAdController gets GET_AD_GETALBUM or onGetTabAppAdInfoFromBigCorePlay
	 * runs, so every use checks it first.
	 */
	private    AdsTabCupidController 		  mAdsTabCupidController;	
	
	/**
	 * checkPlayCore runs at the end, so mAbsADLogic is set before any other method can reach it.
	 */
	public AdsController(Activity mActivity, CorePlayerBridge mPlayerController, View mView, Handler videoPlayerHandler) {
		this.mActivity = mActivity;
		this.mView = mView;
		this.videoPlayerHandler = videoPlayerHandler;
		this.mPlayerController = mPlayerController;
		mAdsHandler = new MyAdHandler(this);
		checkPlayCore();
	}
	
	/**
	 * Holds the controller only weakly, so delayed tick messages do not keep it alive; once it is
	 * collected, incoming messages are dropped.
	 */
	static class MyAdHandler extends Handler{
		private WeakReference<AdsController>  ref;
		
		public MyAdHandler(AdsController controller){
			ref = new WeakReference<AdsController>(controller);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AppLog.c("qiyippsplay", "mAdsHandler 消息方法 msg = "+msg.what);
			AdsController controller = ref.get();
			if(controller == null){
				return;
			}
			switch (msg.what) {
			// Countdown tick; arg1 picks pre-roll or mid-roll handling.
			case  547:
				controller.adProgressChange(msg);
				break;
			case  584:
				// Unpacks the DeliverObj; its adType field travels as the trailing varargs
				// argument.
				ADConstants.DeliverObj deliverObj = (DeliverObj) msg.obj;
				controller.deliverAd(deliverObj.mType,deliverObj.mDeliverType, deliverObj.adUrl, deliverObj.ad_id, deliverObj.failureCode, deliverObj.adType);
				break;			
			case 585: // 暂停广告
				controller.onPauseAdFetched(msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The next tick is queued 1000 ms ahead with the same arg1 before the current one is handled,
	 * so the loop runs until a completion branch removes 547, which also cancels the tick just
	 * queued. Example: arg1 8801 queues another 547/8801 and then calls changePreAdsTime. Any
	 * other arg1 still reschedules but does nothing else.
	 */
	public void adProgressChange(Message msg) {
		//更新当前广告播放状态 如果广告播放完毕 停止发消息
		Message msgAd = mAdsHandler.obtainMessage();
		msgAd.what = 547;
		msgAd.arg1 = msg.arg1;
		mAdsHandler.sendMessageDelayed(msgAd, 1000);
		if(msg.arg1 == 8801){
			changePreAdsTime();
		}else if(msg.arg1 == 8802){
			changeMidAdsTime();
		}
	}
	
	/**
	 * On completion it cancels ticks, clears the pre-roll status, zeroes the buffer count,
	 * restarts start-play timing with "12", and calls reset. Otherwise it works only while the
	 * player is playing: it checks buffering, updates the time, reports the current ad and the
	 * remaining time, and delivers data; while paused a tick does nothing, but the loop keeps
	 * going.
	 */
	public void changePreAdsTime() {
		AppLog.c("qiyippsplay", "前贴广告 倒计时 循环");
		if (mAbsADLogic.checkPreAdCompletion()){
			AppLog.c("qiyippsplay", "前贴广告 前贴结束广告的时候  结束时间 ： "+PlaybackSession.getInstance().getTimeout());
			mAdsHandler.removeMessages(547);
			mAbsADLogic.setAdStauts(8801, false);
			PlaybackStats.getInstance().setBufferCount(0);
			PlayerStatistics.getInstance().initStartPlayTime("12");
			// Only the two TS play modes get an explicit switch from PLAYING_PRE_ADS to PLAYING
			// here.
			if(PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS || PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE){
				VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING,new Object[] { PlayState.PLAYING_PRE_ADS });
			}
			
			reset(8801);
		} else {
			AppLog.c("qiyippsplay", "前贴广告 前贴没有结束广告的时候");
			if(VideoPlayer.getInstance().isPlaying()){
				mAbsADLogic.checkAdsBufferStatus();
				mAbsADLogic.updataPreTime();
				
				mCurrentAdsModel = mAbsADLogic.getCurrentAds(8801);
				
				if(mQYAdvertisingListener!=null){
			        mQYAdvertisingListener.onPerAdStart(mCurrentAdsModel);
			     }
				
				if(mQYAdvertisingListener!=null){
			        mQYAdvertisingListener.onAdPlayTimeChange(mAbsADLogic.getUIShowTime(8801));
			     }
				mAbsADLogic.deliverData(8801);
			}
		}
	}

	/**
	 * Skipped entirely when full screen with native hardware decoding, yet the ticks keep coming
	 * because adProgressChange has already rescheduled them. Unlike pre-roll, completion always
	 * moves the player from PLAYING_MID_ADS to PLAYING, and no buffer check runs.
	 */
	public void changeMidAdsTime() {
		AppLog.c("qiyippsplay", "中贴广告 倒计时 循环");
		if(PlayerConfig.getInstance().getFullScreen() && QYVideoLib.isSupportHWDecodeUseNative){
			AppLog.e("qiyippsplay", "中贴广告 倒计时 循环失败");
		}else{
			if (mAbsADLogic.checkMidAdCompletion()) {
				AppLog.c("qiyippsplay", "中贴广告 中贴结束广告的时候  结束时间 ： "+PlaybackSession.getInstance().getTimeout());
				mAdsHandler.removeMessages(547);
				mAbsADLogic.setAdStauts(8802,false);
				PlayerStatistics.getInstance().initStartPlayTime("1");
				VideoPlayer.getInstance().changePlayerState(PlayState.PLAYING,new Object[] { PlayState.PLAYING_MID_ADS });
				reset(8802);
				
			} else {
				AppLog.a("devuser", "AdsPlayerMidAdController",	"changeAdsTimeForMid 更新当前时间 :mCurrentPlayPosition : " + PlaybackSession.getInstance().getTimeout());
				if(VideoPlayer.getInstance().isPlaying()){
					mAbsADLogic.updataMidTime();

					mCurrentAdsModel = mAbsADLogic.getCurrentAds(8802);
					
					if(mQYAdvertisingListener != null){
						mQYAdvertisingListener.onPerAdStart(mCurrentAdsModel);
					}					
					
					if(mQYAdvertisingListener != null){
						mQYAdvertisingListener.onAdPlayTimeChange(mAbsADLogic.getUIShowTime(8802));
					}
					mAbsADLogic.deliverData(8802);
				}
			}
		}
	}
	/**
	 * 退出广告 重置状态参数
	 */
	public void reset(int type) {
		AppLog.c("qiyippsplay", "广告模块 状态参数重置");
		// The logic is reset first, then removeUI notifies the listeners and cancels any queued
		// tick.
		mAbsADLogic.reset(type);
		removeUI();
	}
	
	public void changeScreen(int currentScreen, boolean isExit) {
		AppLog.c("qiyippsplay", "广告模块 UI横竖屏切换");
	}
	
	public void updateAdPlayerStatus(boolean isPlay){
		AppLog.c("qiyippsplay", "广告模块updateAdPlayerStatus方法");
		if(mQYAdvertisingListener != null){
			if(isPlay){
				mQYAdvertisingListener.onAdPlayStart();
			}else{
				mQYAdvertisingListener.onAdPlayPause();
			}
		}
	}
	
	public void opreateForWebviewDestroy() {
		AppLog.c("qiyippsplay", "广告模块opreateForWebviewDestroy方法");
	}
	
	public void opreateForWebviewPauseOrResume(boolean isPause) {
		AppLog.c("qiyippsplay", "广告模块opreateForWebviewPauseOrResume方法");
	}
	    
	/**
	 * Big core or simplified big core gets a BigCoreADLogic bound to the player controller;
	 * otherwise it gets BaseCoreADLogic. The instanceof checks keep an existing instance of the
	 * right type, so its state survives repeated calls, while switching type replaces it and its
	 * state.
	 */
	public void checkPlayCore() {
     	if(QYVideoLib.checkIsBigCore()|| QYVideoLib.checkIsSimplifiedBigCore()){
     		if (!(mAbsADLogic instanceof BigCoreADLogic)) {
    			AppLog.b("qiyippsplay", "播放对象 : BigCoreADLogic");
     			mAbsADLogic = new BigCoreADLogic(mPlayerController);
			}else{
    			AppLog.b("qiyippsplay", "播放对象 : bigCore ok");
			}
     	}else{
			if (!(mAbsADLogic instanceof BaseCoreADLogic)) {
    			AppLog.b("qiyippsplay", "播放对象 : BaseCoreADLogic");
				mAbsADLogic = new BaseCoreADLogic();
			}else{
				AppLog.b("qiyippsplay", "播放对象 : baseCore ok");
			}
		}
	}
	
	/**
	 * Tears down the UI and ticks first, then the logic's data, then any tab ads.
	 */
	public void clear() {
		removeUI();
		mAbsADLogic.clear();
		if (mAdsTabCupidController != null) {
			mAdsTabCupidController.clearTabAd();
		}
	}
	
	
	public void      initAdController(GET_AD_POSTION getAdType, String videoCid){
		AppLog.c("qiyippsplay", "初始化广告类(非大播放内核用)");
		mAbsADLogic.initAdController(getAdType, videoCid);
		// Only the album request creates the tab controller, or resets the one already there.
		if(getAdType == GET_AD_POSTION.GET_AD_GETALBUM){
			if (mAdsTabCupidController == null) {
				mAdsTabCupidController = new AdsTabCupidController(this);
			} else {
				mAdsTabCupidController.reset();
			}
		}
	}
	
	public void initAdsUI() {
		AppLog.c("qiyippsplay", "初始化广告UI");
	}
	
	public boolean initAdData(GET_AD_POSTION type) {
		AppLog.c("qiyippsplay", "广告模块 初始化广告数据");
		// When a tab controller exists, it is always initialised with null data, whatever the ad
		// type.
		boolean initAdData = mAbsADLogic.initAdData(type);
		if (mAdsTabCupidController != null) {
			mAdsTabCupidController.initCupidTabAdDatas(null);
		}
		return initAdData;
	}
	
	/**
	 * Marks only the current pre-roll (8801) ad; if there is no logic or no current ad, nothing
	 * happens.
	 */
	public void      onCurrentAdIsPlayError(){
		if(mAbsADLogic != null){
			AdsModel ads = mAbsADLogic.getCurrentAds(8801);
			if(ads != null){
				ads.setAdPlayError(true);
			}
		}
	}
	
	public void setAdStauts(int adType, boolean isShow){
		AppLog.c("qiyippsplay", "广告模块 设置广告状态");
		mAbsADLogic.setAdStauts(adType, isShow);
	}
	
	/**
	 * Order matters: the flag is set, both listeners get onAdStart with the UI time, a pending
	 * seek is applied, and only then are the status set and the first tick sent with no delay.
	 * Types other than 8801 and 8802 still notify the listeners but start no countdown.
	 */
	public void showAD(int adType){
		AppLog.c("qiyippsplay", "开始显示广告控制面板");
		isAdHasShow = true;
		this.adType = adType;
		
		initAdsUI();
		
		if(mQYVideoPlayerListener != null){
			mQYVideoPlayerListener.onAdStart();
		}
		
		if(mQYAdvertisingListener != null){
			mQYAdvertisingListener.onAdStart(mAbsADLogic.getUIShowTime(adType));
		}
		
		seekTo();
		
		if(adType == 8801){
			AppLog.c("qiyippsplay", "创建 前贴panel广告面板");
			setAdStauts(8801,true);
			mAdsHandler.obtainMessage(547, 8801, 0).sendToTarget();
		}else if(adType == 8802){
			AppLog.c("qiyippsplay", "创建 中贴panel广告面板");
			setAdStauts(8802,true);
			mAdsHandler.obtainMessage(547, 8802, 0).sendToTarget();
		}
	}
	
	  /**
	   * Resumes only for non-live playback outside the TS, TS hardware and BIGCORE_HIGH modes, and
	   * only when the stored pause count is positive.
	   */
	  public void seekTo() {
			AppLog.c("qiyippsplay", "广告模块seek");
			// 播放器销毁后再次唤醒时，续播广告到暂停前的位置
			if(!VideoPlayer.getInstance().playExtra.getIsLiving() && 
					PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS && PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE
					&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.BIGCORE_HIGH
					&& PlaybackStats.getInstance().getPauseCount() > 0){
							AppLog.c("qiyippsplay", "播放广告时 播放器销毁后 再次唤醒续播广告 seek");
			                // The pause count serves as the seek position and is then zeroed, so
			                // the resume happens once.
			                VideoPlayer.getInstance().seekTo(PlaybackStats.getInstance().getPauseCount());
			                PlaybackStats.getInstance().setPauseCount(0);
			}
	  }
	  
	public void initMidTime() {
		mAbsADLogic.updataMidTime();
	}
	
	/**获取广告总时长*/
	public int getADTotleTime(int adType, int index) {
		AppLog.a("qiyippsplay", "广告模块 获取广告总时长");
		return mAbsADLogic.getAdTotal(adType, index);
	}
	   
	public List<AD> getAdList() {
		AppLog.c("qiyippsplay", "广告模块获取包含广告的播放地址组 mp4");
		return mAbsADLogic.getAdList();
	}
	
	public String    getPlayURLWithAD(){
		AppLog.c("qiyippsplay", "广告模块获取包含广告的播放地址 m3u8");
		return mAbsADLogic.getPlayURLWithAD();
	}
	
	public PlayerMidAdSlot getMidAdSlot_By_withAdTime(int time){
		return mAbsADLogic.getMidAdSlot_By_withAdTime(time);
	}
	
	public int getMidAdTime_Switch_withAdTime_To_withoutAdTime(int time) {
		return mAbsADLogic.getMidAdTime_Switch_withAdTime_To_withoutAdTime(time);
	}
	
	public int getMidAdTime_Switch_withoutAdTime_To_withAdTime(int time) {
		return mAbsADLogic.getMidAdTime_Switch_withoutAdTime_To_withAdTime(time);
	}
	
	/**
	 * Unpacks the holder into the full overload; the holder's adType becomes the varargs.
	 */
	public void deliverAd(ADConstants.DeliverObj deliverObj ){
		deliverAd(deliverObj.mType,deliverObj.mDeliverType, deliverObj.adUrl, deliverObj.ad_id, deliverObj.failureCode,deliverObj.adType);
	}
	/**收集广告各类型信息*/
	public void deliverAd(ADConstants.GET_AD_POSTION type,ADConstants.AD_DELIVER_TYPE deliverType, String adUrl, int ad_id, int failureCode, Object... objects) {
		
		// Every case forwards the same arguments to deliverAD, so the result does not depend on
		// type.
		switch (type) {
		case GET_AD_GETALBUM:
			
		    mAbsADLogic.deliverAD(type, deliverType, adUrl, ad_id, failureCode, objects);
			
		    break;
		case GET_AD_PAUSE:
			
			mAbsADLogic.deliverAD(type, deliverType, adUrl, ad_id, failureCode, objects);
			
			break;
		default:
			
			mAbsADLogic.deliverAD(type, deliverType, adUrl, ad_id, failureCode, objects);
			
			break;
		}
	}
	
	public boolean getAdStauts(int adType) {
		AppLog.c("qiyippsplay", "广告模块 获取广告状态");
		return mAbsADLogic.getAdStauts(adType);
	}
	  
	public List<AdInfo> getAdSchedules(int adType){
		return mAbsADLogic.getAdSchedules(adType);
	}
	
	public boolean getShowPauseAd() {
		// Always false.
		return false;
	}
	
	public void init() {
		AppLog.c("qiyippsplay", "初始化广告控制类");
		mAbsADLogic.init();
	}
	
	public void gestureCloseCuePoint(){
		
	}

	public boolean getShowCuePoint() {
		// Always false, so the getShowCuePoint checks in requestCuePoint always pass.
		return false;
	}
	
	public void putCuePoint(int key,CuePoint cp) {
		mAbsADLogic.putCuePoint(key, cp);
	}
	
	public CuePoint getCuePoint(int key) {
		return mAbsADLogic.getCuePoint(key);
	}
	
	public int getMidAdInfo(int key) {
		if(mAbsADLogic != null)
			return mAbsADLogic.getMidAdInfo(key);
		// Returned when no ad logic exists.
		return -201;
	}
	
	public void onCuePointFetched(String cuePoint) {
		mAbsADLogic.onCuePointFetched(cuePoint);
	}
	
	public void onCuePointTimeListFetched(String timeList) {
		mAbsADLogic.onCuePointTimeListFetched(timeList);
	}
	
	public PlayerMidAdSlot getCurrentMidAd() {
		return mAbsADLogic.getCurrentMidAd();
	}
	
	public boolean       isTimeToShowCuePoint(int currentTime){
		return mAbsADLogic.isTimeToShowCuePoint(currentTime);
	}
	
	public void          resetAd(int adType){
		AppLog.c("qiyippsplay", "广告模块 重置广告数据");
		mAbsADLogic.resetAd(adType);
	}
	
	/**
	 * The advertising listener always gets onAdFinish, the video player listener only after
	 * showAD; the flag is then cleared and ticks cancelled, so repeated calls are harmless for the
	 * countdown.
	 */
	public void          removeUI(){
		AppLog.b("qiyippsplay", "广告模块", "去除广告UI 方法 >> isAdHasShow = " + isAdHasShow );
		if(mQYAdvertisingListener != null){
			mQYAdvertisingListener.onAdFinish();
		}
		if(isAdHasShow && mQYVideoPlayerListener != null){
			mQYVideoPlayerListener.onAdFinish();
		}
		isAdHasShow = false;
		mAdsHandler.removeMessages(547);
	}
	
	/**
	 * Works only for users who are not VIP and have no VIP login response. It looks 10 ahead for
	 * the request and checks the original time for display. Example: time 30 requests cue points
	 * at 40, and if isTimeToShowCuePoint(30) is true the listener gets onCornerAdFetched(30).
	 */
	public     void          requestCuePoint(int time){
		// 请求角标区域
		if (!PlayerUtils.isVip() && !PlayerUtils.hasVipLoginResponse()) {
			time = time + 10 ;
			if (!getShowCuePoint()) {
				mAbsADLogic.requestCuePoint(time);
			}
			if (!getShowCuePoint() && isTimeToShowCuePoint(time - 10)) {
				if(mQYAdvertisingListener != null){
					mQYAdvertisingListener.onCornerAdFetched(time -10);
				}
			}
		}
	}
	
	public void requestPauseAd(){
		AppLog.c("qiyippsplay", "请求暂停广告");
		// The handler's 585 case sends pause-ad objects to onPauseAdFetched.
		mAbsADLogic.requestPauseAd(mAdsHandler);
	}
	
	public void      setmQYAdvertisingListener(QYAdvertisingListener qyAdvertisingListener){
		this.mQYAdvertisingListener  = qyAdvertisingListener;
	}
	
	public void      setmQYVideoPlayerListener(AbsQYVideoPlayerListener qYVideoPlayerListener){
		this.mQYVideoPlayerListener = qYVideoPlayerListener;
	}
	
	/**返回ads请求到的数据集合*/
	public List<AdSlotInfo>     getSlotsByType(int adType){
		return mAbsADLogic.getSlotsByType(adType);
	}
	  
	public void      onMraidAdFetched(String body) {
		AppLog.b("qiyippsplay", "获取到mraid广告" + "  MraidAd = " + body);
		if(mQYAdvertisingListener != null){
		    mQYAdvertisingListener.onMraidAdFetched(body);
		}
	}
	
	public void      onNextAdFetched(String url) {
		AppLog.b("qiyippsplay", "获取到mraid广告" + "  MraidAd = " + url);
		if(mQYAdvertisingListener != null){
		    mQYAdvertisingListener.onNextAdFetched(url);
		}
	}
	
	public void onPauseAdFetched(Object obj) {
		// obj must be non-null, since it is logged with toString before the listener check.
		AppLog.b("qiyippsplay", "获取到暂停广告" + "  mPauseAd = " + obj.toString());
		if (mQYAdvertisingListener != null) {
			mQYAdvertisingListener.onPauseAdFetched(obj);
		}
	}
	
	public void      checkIsShowBannerCupidAd(String lan){
		if (mAdsTabCupidController != null) {
			mAdsTabCupidController.checkIsShowBannerCupidAd(lan);
		}
	}
	
	public void onClearTabAd() {
		if (mAdsTabCupidController != null) {
			mAdsTabCupidController.clearTabAd();
		}
	}
	
	/**从大播放内核拿到广告列表，放方法调用*/
    public  void      onGetTabAppAdInfoFromBigCorePlay(String value){
    	// Creates the tab controller or resets the existing one, then loads it from the big-core
    	// string.
    	if (mAdsTabCupidController == null) {
			mAdsTabCupidController = new AdsTabCupidController(this);
		} else {
			mAdsTabCupidController.reset();
		}
    	mAdsTabCupidController.initCupidTabAdDatasForBigCore(value);		
	}
	  
      /**
       * Passed straight to the ad logic; the log text repeats the one in getAdList.
       */
      public List<AdInfo> getCupidAdList(){
    	  AppLog.c("qiyippsplay", "广告模块获取包含广告的播放地址组 mp4");
    	  return mAbsADLogic.getCupidAdList();
	  }	  
  }
