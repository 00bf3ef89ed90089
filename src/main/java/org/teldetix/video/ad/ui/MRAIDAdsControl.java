/*
 * Drives the player's MRAID ad overlay. It owns one MyMraidView placed inside a RelativeLayout
 * found under the control view, along with the countdown, skip/close, pause, mute, back and
 * orientation buttons around it. The constructor builds the view and wires the buttons once. After
 * that, myMraidShow sizes, resumes and loads the ad, myMraidHide only pauses and hides it, and
 * myMraidDestory or removeAdsUIs discard it. Ad events and user actions go back as JSON strings
 * through VideoPlayerManager.sendAdCommand. The sleeping_mraid flag, set when the activity pauses
 * during a shown ad, ties onActivityPause to the pingback methods so they can hold back
 * load-complete and play-end reports.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.player.nativemediaplayer.ADCommand;

import org.teldetix.video.advertising.AbsADLogic;
import org.teldetix.video.advertising.AdsModel;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.coreplayer.NativePlayer;

public class MRAIDAdsControl {
   
	
    private Typeface mTypeface;
    private AbsADLogic mAbsADLogic;
    AbsQYPlayerUIEventListener mQYPlayerUIEventListener;
    private RelativeLayout mMRAIDAduiContainer,mMraidViewContainer;
    private View mControlView;
	Activity mActivity;
	private Button mToggleScreenOrirationBtn;
	private TextView mAdsVolume;
	private TextView mAdsAccountTime,mAdsPauseOrPlayer,mSkipads,mAdsBack;
	/**
	 * Set true by myMraidShow and false by myMraidHide. It gates countdown redraws and whether an
	 * activity pause marks the ad as sleeping.
	 */
	public boolean isShow = false;
	/**
	 * Last countdown value written to the screen. It starts at -1, and clear() resets it to -1, so
	 * the next update redraws even if it equals the value shown before.
	 */
	private int currentAdShowTime = -1;
	
	/**
	 * Null between myMraidDestory and the next myMraidCreate. myMraidShow recreates it on demand,
	 * and every other use checks for null first.
	 */
	MyMraidView mraidView = null;
	private AdsWebView mAdsWebView;
	/**
	 * While true, the skip label acts as a close button instead of skip. showCloseAdButton sets
	 * it; the close click, removeAdsUIs and sendMraidPlayEndPingback clear it.
	 */
	boolean showCloseAd = false;
	private TextView filterView;
	Handler videoPlayerHandler;
	private AdsModel mCurrentAdsModel;
	/**
	 * True after onActivityPause paused the view. It becomes false on onActivityResume, or in
	 * updateAdPlayerStatus once playback is reported while the ad is shown.
	 */
	private boolean isPause = false;
	/**
	 * Set when the activity pauses while the ad is shown. It suppresses the play-end pingback and
	 * the next load-complete pingback, and only the load-complete handler clears it.
	 */
	private boolean sleeping_mraid = false;
	/**
	 * Ad id and URL saved by myMraidDestory. They let sendMraidPlayEndPingback still name the ad
	 * after the view is gone or has failed.
	 */
	private int mLastMraidAd_id;
	private String mLastMraidmUrl;
	
	private void initAdsPreTime(){
	}
    
	/**
	 * Reports a user touch on the ad and always returns true.
	 */
	private boolean doClickDetails() {

        OnMyMraidTouched();		
		return true;
	}
    /**
     * mControlView and mActivity must be assigned before myMraidCreate. It looks up the overlay
     * views under the control view and builds the MRAID view with the activity.
     */
    public MRAIDAdsControl(View vv,Activity activity) {
		mControlView = vv;	
		mActivity = activity;
		videoPlayerHandler = AdUIRefreshHandler.getInstance();
		
		myMraidCreate(); 
	}
	private void initTypeFace(){
		   //获取Typeface
    	mTypeface = Typeface.createFromAsset(QYVideoLib.s_globalContext.getAssets(),"fonts/ads_digital.ttf");
	}
	
	
	

	
	public void OnClickCloseMraid(View v) {
		OnMyMraidNeedClose();
	}





	/**
	 * action_type 2 marks a click, and failure -1 marks no failure. A JSONException is only
	 * printed, and the command is still sent with whatever fields were added.
	 */
	public void OnMyMraidClickedPingback(int ad_id, String url) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("ad_id", ad_id);
            json.put("action_type", 2);
            json.put("url", url);
            json.put("failure", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandMraidAdPingback, json.toString());
    }





	/**
	 * action_type 1 marks a load complete. While sleeping, the first report after a pause is
	 * dropped and the flag is cleared, so later loads report again.
	 */
	public void OnMyMraidLoadCompletePingback(int ad_id, String url) {
	    if (!sleeping_mraid) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("ad_id", ad_id);
                json.put("action_type", 1);
                json.put("url", url);
                json.put("failure", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandMraidAdPingback, json.toString());
        }

        if (sleeping_mraid) {
            sleeping_mraid = false;
        }
	}





	/**
	 * action_type 3 with failure 3. Unlike the load-complete and play-end reports, this one is
	 * sent whether or not the ad is sleeping.
	 */
	public void OnMyMraidLoadFailedPingback(int ad_id, String url) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("ad_id", ad_id);
            json.put("action_type", 3);
            json.put("url", url);
            json.put("failure", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandMraidAdPingback, json.toString());
	}





	/**
	 * Sends user_action 2, the close request. OnMyMraidTouched sends user_action 1 for a touch
	 * through the same ad command.
	 */
	public void OnMyMraidNeedClose() {
	    
        VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandUserInteraction, "{\"ad_type\":1,\"user_action\":2}");
	}





	/**
	 * action_type 4 marks play end. It is suppressed while sleeping but does not clear the flag,
	 * so it stays suppressed until a load-complete arrives.
	 */
	public void OnMyMraidPlayEndPingback(int ad_id, String url) {
	    if (!sleeping_mraid) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("ad_id", ad_id);
                json.put("action_type", 4);
                json.put("url", url);
                json.put("failure", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandMraidAdPingback, json.toString());
        }
	}





	public void OnMyMraidTouched() {
	    AppLog.debug("qiyippsplay", "mraid: OnMyMraidTouched");
        VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandUserInteraction, "{\"ad_type\":1,\"user_action\":1}");
    }

	private  Handler mHandler;
	
	public void   initAdsUIs(){
	       AppLog.verbose("qiyippsplay", "显示mraid广告UI1");
		// The views are looked up and listeners attached only once, because later calls find the
		// container already set and do nothing.
		if(mMRAIDAduiContainer==null){		    
		    AppLog.verbose("qiyippsplay", "显示mraid广告UI2");
			mMRAIDAduiContainer = (RelativeLayout)mControlView.findViewById(PlayErrorMessages.getViewId("player_module_ad_mraid_ui"));
			mMraidViewContainer = (RelativeLayout) mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("mraidViewContainer"));


			mSkipads = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("skipads"));			
            // Needs only mSkipads and mraidView, so it can run before the other buttons are looked
            // up. During construction mraidView is still null here.
            resetSkipAdTips();
            
            mAdsAccountTime = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("accountAdsTime"));
			mToggleScreenOrirationBtn = (Button)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_ads_tolandscape"));
			filterView = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("filterViewLand"));
			mAdsBack = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("player_ads_back"));	
			// Visible by default; showAdsUIs hides it again when the last code is 1.
			mAdsBack.setVisibility(View.VISIBLE);
			mAdsPauseOrPlayer = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_adsPlayer"));
			mAdsVolume = (TextView)mMRAIDAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_adsSlience"));
			initTypeFace();
			
			mAdsAccountTime.setTypeface(mTypeface);
						
		    //初始化按钮事件
		    mAdsPauseOrPlayer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    if (mQYPlayerUIEventListener != null) {
	                    mQYPlayerUIEventListener.doTogglePauseOrPlay(1);
	                }
				}
		    	
		    });
		    
		    mAdsBack.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mQYPlayerUIEventListener != null) {
                        mQYPlayerUIEventListener.doBackEvent(3);
                    }
                }
            });
			// The starting volume icon follows the result of PlayerUtils.resetVolumeState.
			if(PlayerUtils.resetVolumeState()){
				mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_metu"));
			}else{
				mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_volume"));
			}
		    mAdsVolume.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the old state, then flips it, and the icon and native mute follow the
					// new state. For example, if the player was unmuted (false), setMuted(true)
					// runs, the mute icon is shown, and SetMute(true) is sent.
					boolean isMuted = PlayerUtils.isMuted();
					PlayerUtils.setMuted(!isMuted);
					v.setBackgroundResource(isMuted ? PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_volume") : PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_metu"));
					// The native player can be missing; then only the stored state and icon
					// change.
					if(NativePlayer.getInstants() != null && NativePlayer.getInstants().getNative_player_() != null){
					    NativePlayer.getInstants().getNative_player_().SetMute(isMuted ? false : true);
      				}
					
					// One of four statistics events is chosen from the orientation and the mute
					// state before the click.
					if(PlayerUtils.isLandscape(mActivity)){
						if(isMuted){
							BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
								"M_PLA_LANDSCAPE",
								(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_unmute"))));
						}else{
							BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
									"M_PLA_LANDSCAPE",
									(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_mute"))));
						}
					}else{
						if(isMuted){
							BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
									"M_PLA_VERTICAL",
									(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_mute"))));
						}else{
							BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
									"M_PLA_VERTICAL",
									(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_unmute"))));
						}
					}
					
				}
		    	
		    });
		    
		    mToggleScreenOrirationBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {				
					// Requests the opposite of the current orientation: portrait asks for full
					// screen (true), landscape asks to leave it (false).
					boolean isLandscape = PlayerUtils.isLandscape(mActivity);
					PlayerUtils.setFullScreenWithStats(mActivity, !(isLandscape));
				}
		    	
		    });									
			// Applies the orientation layout once, right after wiring, so the toggle button starts
			// in the right state.
			boolean isLandscape = PlayerUtils.isLandscape(mActivity);
			changeScreen(isLandscape);

		}
		
	}
	
	public void changeScreen(boolean isLandscape) {
	    // No-op until initAdsUIs has found the container.
	    if (mMRAIDAduiContainer == null) {
	        return;
	    }

	    // When the last code is 1, the toggle button is left untouched here, because showAdsUIs
	    // hides it in that case. Otherwise it shows only in portrait.
	    int laststatus= PlayerSettings.getInstance().getLastCode();
	    if (1 != laststatus) {
	        mToggleScreenOrirationBtn.setVisibility(isLandscape?View.GONE:View.VISIBLE);  
        }
	    
	    // Removing and re-adding with MATCH_PARENT makes the ad view refill the container
	    // after an orientation change.
	    if(mraidView !=null){
	        mMraidViewContainer.removeView(mraidView);
            
            RelativeLayout.LayoutParams adWindowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mMraidViewContainer.addView(mraidView, adWindowParams);
            
              AppLog.debug("qiyippsplay", "mraid: mMraidViewContainer.getWidth() = " + ((View)mMRAIDAduiContainer.getParent().getParent()).getWidth() + ";mMraidViewContainer.getHeight() =" +  ((View)mMRAIDAduiContainer.getParent().getParent()).getHeight());
	    }
	}
	
	public  boolean isShow(){
		return isShow;
	}

	/**
	 * The old view is destroyed first so its id and URL are saved. initAdsUIs then runs so
	 * mMraidViewContainer exists before the new view is added. The size comes from the control
	 * view's current width and height, which Android reports as 0 before layout; myMraidShow
	 * re-adds the view with the size at show time. The overlay stays GONE until shown.
	 */
	public void myMraidCreate() {
	    AppLog.debug("qiyippsplay", "myMraidCreate");
	    
		myMraidDestory();
		initAdsUIs();
		
		mraidView =   new MyMraidView(mActivity, this);
		
		mMraidViewContainer.addView(mraidView,mControlView.getWidth(),mControlView.getHeight());
		mMRAIDAduiContainer.setVisibility(View.GONE);
	}

	public void myMraidDestory() {
	    
		// Saves the id and URL before destroy so the play-end pingback can still report them.
		if (null != mraidView) {
		    mLastMraidAd_id = mraidView.mAd_id;
		    mLastMraidmUrl = mraidView.mUrl;
		    
			mraidView.destroy();
			mraidView = null;
		}
	}

		

	/**
	 * Only pauses the view and keeps it for reuse. isShow is cleared even when no view exists.
	 */
	public void myMraidHide() {
	    isShow = false;
	    
        AppLog.debug("qiyippsplay", "mraid: 进入myMraidHide()");
        
		if(null != mraidView){
		    mraidView.onPause();

		    AppLog.debug("qiyippsplay", "mraid: myMraidHide调用 mr.onPause()");
		    
			if(mMRAIDAduiContainer != null){
			    mMRAIDAduiContainer.setVisibility(View.GONE);
			}
				
		}
		
	}

	public void myMraidShow(int ad_id, String url) {
	    AppLog.debug("qiyippsplay", "myMraidShow");
		// Recreates the view if removeAdsUIs or myMraidDestory discarded it.
		if ( null == mraidView ) {    
			myMraidCreate();
		}
		
		initAdsUIs();
		initAdsPreTime();
		// Fills the countdown from the total ad length reported by VideoPlayerManager.
		showAdsUIs(VideoPlayerManager.getInstance().getAdsTimeLength());
		
		mMRAIDAduiContainer.setVisibility(View.VISIBLE);
		isShow = true;
		
		Log.v("CLog", "vc w="+mControlView.getWidth() + " h="+mControlView.getHeight());

		// The view was already added in myMraidCreate. Adding a view that still has a parent
		// throws IllegalStateException on Android, so the container is emptied first.
		mMraidViewContainer.removeAllViews();
		mMraidViewContainer.addView(mraidView, mControlView.getWidth(), mControlView.getHeight());

		// Resumed before loading because myMraidHide or an activity pause may have paused it.
		mraidView.onResume();
		
		mraidView.loadAD(ad_id, url);
		if(PlayerUtils.resetVolumeState()){
			mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_metu"));
		}else{
			mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_volume"));
		}
		
		
        resetSkipAdTips();
	}
	
	/**
	 * The ad is marked sleeping only if it is shown. onActivityResume does not clear the flag; the
	 * pingback handlers manage it.
	 */
	public void onActivityPause() {

        if(null != mraidView){
            mraidView.onPause();
            isPause = true;
        }
        if(isShow){
            sleeping_mraid = true;
        }
    }

    public void onActivityResume() {

        if(null != mraidView){
            mraidView.onResume();
            isPause = false;
        }
    }

	/**
	 * While muted, the volume keys neither change the level nor refresh the icon. Otherwise the
	 * level moves by one step, for example from 1 down to 0, and the icon then switches to mute.
	 */
	public void onSound(KeyEvent event){
		if(PlayerUtils.isMuted()){
			return;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			PlayerUtils.setVolumeLevel(PlayerUtils.getVolumeLevel()-1, true);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			
			PlayerUtils.setVolumeLevel(PlayerUtils.getVolumeLevel()+1, true);
			break;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			break;
		default:
			break;
		}
		updateVolmeStatus();
	}


	public void opreateForWebviewDestroy(){
		if(null != mAdsWebView){
			mAdsWebView.opreateForWebviewDestroy();
		}
	}
	
	public void opreateForWebviewPauseOrResume(boolean isResume){
		if(null != mAdsWebView){
			mAdsWebView.webviewPauseOrResume(isResume);
		}
	}
	
	/**
	 * Unlike hideAdsUIs, this destroys the view (saving its id and URL), so the next myMraidShow
	 * builds a new one. It also hides the web view and clears the panel-shown state.
	 */
	public void removeAdsUIs(){
		AppLog.info("qiyippsplay", "隐藏广告控制面板");
		showCloseAd = false;
		myMraidDestory();
		VideoUiStats.getInstance().setPanelShown(false);
		if(null != mAdsWebView){
			mAdsWebView.hidden();
		}
		if(mMRAIDAduiContainer != null){
			mMRAIDAduiContainer.setVisibility(View.GONE);
		}		
	}
	
	public void hideAdsWebView(){
		if(null != mAdsWebView){
			mAdsWebView.hidden();
		}
	}

	/**
	 * Only pauses and hides, through myMraidHide. Nothing happens before initAdsUIs has run.
	 */
	public void hideAdsUIs(){
		if(mMRAIDAduiContainer != null ){
			AppLog.info("qiyippsplay", "隐藏广告控制面板");
			myMraidHide();
		}
		
	}
	
	public void updateAdPlayerStatus(boolean playState){		
		if(mAdsPauseOrPlayer != null){
			// A playing ad shows the pause icon, and a paused ad shows the play icon.
			mAdsPauseOrPlayer.setBackgroundResource(playState?PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_pause"):PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_player"));
		}
		AppLog.debug("qiyippsplay", "mraid updateAdPlayerStatus: ");
		// The paused mark is cleared only when the ad is shown, a view exists and playback is
		// reported.
		if (this.isShow && mraidView != null && playState && isPause) {            
			isPause = false;
        }		
	}
	
	public void sendMraidPlayEndPingback() {
	    // Falls back to the saved id and URL when the view was destroyed or reports mFailed. For
	    // example, after removeAdsUIs the values saved by myMraidDestory are sent.
	    if (null != mraidView && !mraidView.mFailed) {
	        OnMyMraidPlayEndPingback(mraidView.mAd_id, mraidView.mUrl);
	    } else {
	        OnMyMraidPlayEndPingback(mLastMraidAd_id, mLastMraidmUrl);
	    }
	    showCloseAd = false;
	}

	public void updateAdsCountDownTime(int adsDownCount) {
		// Redraws only on a change: the values 15, 15, 14 produce two text updates.
		if(isShow && currentAdShowTime != adsDownCount){
			mAdsAccountTime.setText(QYVideoLib.s_globalContext
					.getString(PlayErrorMessages.getStringId("ads_accountime"),
							adsDownCount));
			currentAdShowTime = adsDownCount;
		}
	}
	
	public void updateVolmeStatus(){
		if(mAdsVolume != null){
			// A level of 0 or below shows the mute icon; 1 or more shows the volume icon.
			if(PlayerUtils.getVolumeLevel() < 1){
				mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_metu"));
			}else{
				mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_volume"));
			}
		}
	}
	
	/**
	 * Each call builds a new AdsWebView and replaces the previous reference, anchored to the
	 * countdown view. It marks the ad and panel as shown, then pauses through the listener, so
	 * setmQYPlayerUIEventListener must have been called first.
	 */
	public void showWebView(String url){
		VideoUiStats.getInstance().setPanelShown(true);
		mAdsWebView = new AdsWebView(mActivity, videoPlayerHandler);
		mAdsWebView.setURL(url);
		mAdsWebView.show(mAdsAccountTime);
		PlayerConfig.getInstance().setAdShown(true);
		mQYPlayerUIEventListener.doPauseOrPlay(true, 8, false);
	}
	
	/**
	 * The close label wins over skip. Skip is offered only when the last code is not 1 and
	 * autoplay is on; otherwise the label is emptied.
	 */
	public void resetSkipAdTips() {
        if(mSkipads != null) {
            if(showCloseAd) {
                mSkipads.setText("关闭此广告");
                mSkipads.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {  
                        if(null != mraidView) {
                            mraidView.onPause();
                        } 
                        OnMyMraidNeedClose();
                    }
                });
            }
            else if (1 != PlayerSettings.getInstance().getLastCode() && PlayerConfig.getInstance().getAutoPlay()) {
                mSkipads.setText("跳过广告");
                mSkipads.setOnClickListener(new View.OnClickListener() {
                        
                    @Override
                    public void onClick(View v) {
                        // Marks the ad as shown, dispatches the skip request with the current play
                        // data, records the statistics event for the current orientation, and
                        // finally sends the skip ad command.
                        PlayerConfig.getInstance().setAdShown(true);
                        // request to skip the current ad
                        PlaybackManager.getInstance().dispatch(
                                4233,
                                VideoPlayer.getInstance().playExtra, videoPlayerHandler,
                                new Object[] {"APP_KEY_PLACEHOLDER", VideoPlayer.getInstance().playExtra.getA()._id, mActivity });

                        if (PlayerUtils.isLandscape(mActivity)) {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,// 跳广告
                                    "M_PLA_LANDSCAPE", (QYVideoLib.s_globalContext
                                            .getString(PlayErrorMessages.getStringId("land_ad_skip"))));
                        } else {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,// 跳广告
                                    "M_PLA_VERTICAL",
                                    (QYVideoLib.s_globalContext
                                            .getString(PlayErrorMessages.getStringId("vertical_ad_skip"))));
                        }
                        
                        VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandSkipAd, "");
                    }                        
                });
            } else {
                mSkipads.setText("");
            }
        }
    }

    /**
     * adCount fills the ads_accountime format string. When the last code is 1, the toggle, pause,
     * volume and back buttons are hidden; otherwise the back button's look is chosen.
     */
    public void showAdsUIs(int adCount) {
        AppLog.info("qiyippsplay", "显示广告控制面板");
		if(mMRAIDAduiContainer != null ){
			mMRAIDAduiContainer.setVisibility(View.VISIBLE);
			mAdsPauseOrPlayer.setBackgroundResource(VideoPlayer.getInstance().isPlaying()?PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_pause"):PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_player"));
			mAdsAccountTime.setText(QYVideoLib.s_globalContext
					.getString(PlayErrorMessages.getStringId("ads_accountime"),adCount));
			
            resetSkipAdTips();
            
			int laststatus= PlayerSettings.getInstance().getLastCode();
	        if (1 == laststatus) {
	            mToggleScreenOrirationBtn.setVisibility(View.GONE);
	            mAdsPauseOrPlayer.setVisibility(View.GONE);
	            mAdsVolume.setVisibility(View.GONE);
	            mAdsBack.setVisibility(View.GONE);
            }else {
            	checkBackBehavior();
            }
			
		}
	}
	
	public void checkBackBehavior(){
		// Picks one of two back-button backgrounds: the first when the speed setting is 1 and the
		// completed flag is set, the second otherwise.
		if(PlayerConfig.getInstance().getSpeed() == 1 && PlayerConfig.getInstance().getCompleted()){
			mAdsBack.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_landscape_back_to_third_selector"));
		}else{
			mAdsBack.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_portrait_ctrl_back"));
		}
	}
	
	/**
	 * The flag is set first so any later resetSkipAdTips keeps the close label. mSkipads must
	 * already exist, which the constructor ensures through initAdsUIs.
	 */
	public void showCloseAdButton() {
        showCloseAd = true;
        mSkipads.setText("关闭此广告");
        mSkipads.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(null != mraidView) {
                    mraidView.onPause();
                }
                OnMyMraidNeedClose();                
                // Cleared after the close request so the next resetSkipAdTips falls back to skip
                // or an empty label.
                showCloseAd = false;
            }
        });
	}
	public void setmQYPlayerUIEventListener(
			AbsQYPlayerUIEventListener mQYPlayerUIEventListener) {
		this.mQYPlayerUIEventListener = mQYPlayerUIEventListener;
	}

	/**
	 * Only forgets the last countdown value so the next update redraws.
	 */
	public void clear() {
		currentAdShowTime = -1;
	}
	
}
