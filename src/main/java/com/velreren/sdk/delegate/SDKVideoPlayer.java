/*
 * Extends VideoPlayer to build the SDK's playback UI, choose a portrait or landscape panel
 * controller from the activity's requested orientation, and handle resume, rotation, back key and
 * screen unlock. init runs initControl, then initPlayerData, and creates a RequestController only
 * if none exists. initControl wires the control panel, refresh handler, reflection view and a
 * status listener, all around the controller held in mPanelController. changeToPortrait and
 * changeToLandScape swap mPanelController and point the refresh handler and reflection view at the
 * new one. Later calls through mPanelController, including those from the listener, then reach the
 * active panel. Many of the remaining methods only delegate to VideoPlayer.
 */
package com.velreren.sdk.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.sdk.component.SDKPlayerActivity;
import com.velreren.sdk.tools.SDKPlayTools;
import com.velreren.sdk.ui.SDKPanelLandController;
import com.velreren.sdk.ui.SDKPanelPortraitController;
import com.velreren.sdk.ui.SDKReflactionFragment;
import com.velreren.sdk.ui.SDKUIRefreshHandler;
import com.velreren.sdk.util.SDKPlayerNetWorkReciever;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsClientController.AD_PLAY_STATUS;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.PlayerController;
import org.teldetix.video.controller.UIActionSyncController;
import org.teldetix.video.controller.kdb.RequestController;
import org.teldetix.video.player.PlayerStatusChangeListener;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.player.receiver.BatteryChangedReceiver;
import org.teldetix.video.player.receiver.HomeKeyEventBroadCastReceiver;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.ui.AbstractContrlPanel;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.Utility;

public class SDKVideoPlayer extends VideoPlayer {
	
	@Override
	public void initVideoPlayer(Activity activity, Context context) {
		super.initVideoPlayer(activity, context);
	}
	@Override
	public void init() {
		initControl();
		initPlayerData(false);
		// The null check lets init run again, for example from onResume, while keeping the
		// RequestController that already exists.
		if(sRequestController == null) {
			sRequestController = new RequestController();
			sRequestController.init();
		}
	}

	
	/**
	 * Order matters here: the control panel is set up before initPanelController, which puts a
	 * controller's view into it. mPanelController is assigned before the reflection view is
	 * created, because initReflection and setReflectionView both use it. Components are created
	 * only when null, so repeated calls reuse the existing panel, handler, reflection view, sync
	 * controller and player controller, but always install a fresh status listener.
	 */
	public void initControl() {
		if(mControlPanel == null) {
			mControlPanel = new AbstractContrlPanel();
		}
		setPlayerStatus(PlayerStatus.GETADDR);
		mControlPanel.initPanel(mActivity);
		if(myUpdateTimeHandler == null) {
			myUpdateTimeHandler = new SDKUIRefreshHandler();
		}
		initPanelController();
		if(mReflectionView == null) {
			mReflectionView = new SDKReflactionFragment(mActivity, null);
			mReflectionView.initReflection(mControlPanel.getReflactionRootView(), mPanelController);
			mPanelController.setReflectionView(mReflectionView);
		}
		myUpdateTimeHandler.setPanelController(mPanelController);
		//update the panel UI when the player status changes
		setPlayerStatusChangeListener(new PlayerStatusChangeListener() {	
			@Override
			public void onPlayerChanged(PlayerStatus playStatus) {
				// The switch reads the stored mCurrentPlayerStatus field, not the playStatus
				// argument. Statuses that are not listed do nothing.
				switch (mCurrentPlayerStatus) {
					case GETADDR:
						if(mPanelController != null) {
							mPanelController.showOrHiddenLoading(true);
						}
						break;

					case GETADDR_SUCCESS:
						if(mPanelController != null) {
							mPanelController.updatePanelByAlbumSuccess();
						}
						break;
						
					case ONPREPARE:
						if(mPanelController != null) {
							mPanelController.upDatePanelByOnPrepare();
						}
						// Once the video is prepared, the view is resized to the screen size
						// recorded in mCurrentScreenSize.
						setVideoViewSize(mCurrentScreenSize);
						break;
					
					case PLAYING_ADS:
						// The last brightness is read before setLight is called, the same sequence
						// used when resuming.
						SDKPlayTools.getLastLight(mActivity);
						SDKPlayTools.setLight(mActivity);
						if(mPanelController != null) {
							mPanelController.showOrHiddenLoading(false);
							mPanelController.showOrHiddenADSUI(true);
						}
						break;

					case PLAYING:
						DebugLog.log("yzy", "SDKVideoPlayer", "volume2-->"+Utility.getCurrentVolume(mActivity));
						// On entering PLAYING, the device volume is set to the value held by
						// PlayTools. The rotation methods update that value only after ads have
						// completed.
						Utility.setVolume(mActivity, PlayTools.getCurrentVolume());
						if(mPanelController != null) {
							mPanelController.showOrHiddenLoading(false);
							mPanelController.showControl();
						}
						break;

					default:
						break;
				}				
			}
		});
		if(mSyncRequest == null) {
			mSyncRequest = new UIActionSyncController();
		}
		if(mPlayerController == null) {
			mPlayerController = new PlayerController(mControllerHandler,mActivity);
		}
	}
	@Override
	public void onResume() {
		DebugLog.log("lxj", getClass().getName()+" onResume() "+mCurrentPlayPosition);
		
		// While an ad is showing, message 545 is posted after 30 ms. onPause removes the same
		// message, so it cannot fire after the player is paused.
		if(VideoPlayer.getInstance().showAd){
			if(getHandler() != null){
				getHandler().sendEmptyMessageDelayed(545, 30);
			}		
		}
		
		if(mActivity != null && canPlayOnResume)
		{
			SDKPlayTools.getLastLight(mActivity);
			SDKPlayTools.setLight(mActivity);
			// Brightness is scaled to a percentage and negative results are clamped for display.
			// For example, 0.456 becomes 45 and shows "45%", while -1.0 becomes -100 and shows
			// "0%".
			int temp = (int)(SDKPlayTools.getLastLight(mActivity)*100);
			if(mPanelLandController != null) 
				((SDKPanelLandController)mPanelLandController).mGestorLight.setText(String.valueOf(temp < 0 ? 0:temp)+"%");
			// The simple style rebuilds data and controls and plays straight away, skipping the
			// network checks below.
			if(isSimpleStyle) //offline not need dialog
			{
				initData(false);
				initControl();
				playVideo();
				isRequest = true;
				mStatObj.statOffLineTypeOnPrepareData();
				mStatObj.statIsStartLoadSuccess();
			}
			else if(isInit && eObj != null && eObj.getPlayAddr() != null && canPlayOnResume)
			{
				// This branch runs on a mobile network when there is no D object, no dialog yet
				// and a panel controller exists. It pauses playback and asks the user: confirming
				// unpauses and hides the controls, and cancelling finishes the play activity.
				if(eObj.ifNullDObject()
						&& mAlertDialog == null
						&& NetWorkTypeUtils.getNetworkStatus(mActivity) == NetworkStatus.MOBILE_3G
						&& VideoPlayer.getInstance().mPanelController != null )
				{
					VideoPlayer.getInstance().mPanelController.onClickPause(true);
					UITools.alertDialog(mActivity, ResourcesTool.getResourceIdForString("dialog_2g3g"),
								ResourcesTool.getResourceIdForString("dialog_2g3g_ok"), 
								ResourcesTool.getResourceIdForString("dialog_2g3g_cancelplay"), 
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											VideoPlayer.getInstance().mPanelController.onClickPause(false);
											mPanelController.hiddenControl();
										}},
									new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											PlayTools.finishPlayActivity(mActivity);
										}});
				}
				else if(mAlertDialog != null
						&& mPanelController != null)
				{
					// If a dialog was kept from earlier, it is shown again instead of resuming
					// playback.
					mAlertDialog.show();
				}
				else
				{
					// Otherwise receivers are registered and the existing video view is resumed.
					// If there is no view or no controller, everything is built again through
					// init.
					registerBroadcast();
					if(getVideoView() != null && mPanelController != null)
					{
						//if lock the screen,the screen will be  Vertical screen when unlocked
						if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
								&& LandWidth != ScreenTools.getWidth(mActivity)){
							// If landscape was requested but the screen width no longer matches
							// LandWidth, fullscreen and landscape are applied again. The controls
							// are also moved back into the landscape container.
							mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
							mControlPanel.changeToLand(mPanelController.getControlView());
						}
						// Without an ad, the play time is overwritten with the position minus the
						// ad time, while the seek uses the full position. For example, a position
						// of 60000 and an ad time of 15000 give a play time of 45000 and a seek to
						// 60000.
						eObj.setPlayTime(mCurrentPlayPosition);
						if(!VideoPlayer.getInstance().showAd){
							eObj.setPlayTime(mCurrentPlayPosition - VideoPlayer.getInstance().mAdsTime);
							VideoPlayer.getInstance().seekTo(mCurrentPlayPosition);
							isStop = false;
						}
						else
						{
							DebugLog.log("lxj", getClass().getName()+"::onResume2() "+mCurrentPlayPosition);
							isStop = false;
							mPanelController.changeAdsTime();
						}
						// Playback restarts only when no web view is shown and the panel is not
						// paused. Otherwise the pause state is applied again.
						if((!VideoPlayer.getInstance().isShowWebView)
								&& !mPanelController.isPause())
							start();
						else
							mPanelController.onClickPause(true);
					}
					else
						init();
				}
			}
			else if(eObj != null && !eObj.ifNullAObject())
			{
				// This is reached when the player is not yet initialized but the A object is
				// present. On a mobile network with no D object, the 3G flow runs only if the
				// directional-flow entry check passes and the province status is not "0". Every
				// other case goes to init, and having no usable object finishes the activity.
				registerBroadcast();
				if(NetWorkTypeUtils.getNetworkStatus(mActivity) == NetworkStatus.MOBILE_3G && eObj.ifNullDObject())
				{
					if(DirectionalFlowTools.getInstance().checkShowEntry()
							&& !SharedPreferencesFactory.getDirectionFlowProvinceStatus().equals("0"))
						networkStatusIs3G();
					else
						init();
				}
				else
					init();
			}
			else
				mActivity.finish();
		}
	}
	/**
	 * Any requested orientation other than LANDSCAPE or SENSOR_LANDSCAPE, including unspecified,
	 * selects the portrait controller. Each controller is created and initialized once, then
	 * reused.
	 */
	protected void initPanelController()
	{
		if(mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
		{
			if(mPanelPortraitController == null){
				mPanelPortraitController = new SDKPanelPortraitController(mActivity);
				mPanelPortraitController.initPanel(mActivity);
			}
			mPanelController = mPanelPortraitController;
			mControlPanel.changeToPort(mPanelController.getControlView());
		}
		else
		{
			if(mPanelLandController == null){
				mPanelLandController = new SDKPanelLandController(mActivity);
				mPanelLandController.initPanel(mActivity);
			}
			mPanelController = mPanelLandController;		
			mControlPanel.changeToLand(mPanelController.getControlView());
		}
	}
	/**
	 * The current device volume is handed to PlayTools only after the ad has completed, so a
	 * volume the user changes during an ad is not kept.
	 */
	public void changeToPortrait()
	{
		int vol = Utility.getCurrentVolume(mContext);
		//if ads have complete, change volume
		if(AdsClientController.getInstance().adPlayStatus == AD_PLAY_STATUS.STATUS_COMPLETED)
			PlayTools.changeCurrentVolume(vol);
		
		// The method does nothing without eObj. Transient UI on the outgoing controller is cleared
		// before the swap, so it does not linger on the hidden panel.
		if(eObj != null){
			if(mPanelController != null){
				mPanelController.showReflection(false);
				mPanelController.releaseSettingPopup();
				mPanelController.showOrHiddenBufferPercent(100);
				mPanelController.hiddenFavorTip();
				mPanelController.showScreenTip(false);
			}
		if(mPanelPortraitController == null) {
				mPanelPortraitController = new SDKPanelPortraitController(mActivity);
				mPanelPortraitController.initPanel(mActivity);
		}
			addRealPlayerTime("100");
			// The new controller's pause button is synced to the actual playing state before it
			// becomes current.
			mPanelPortraitController.onClickPause(!isPlaying());
			mPanelController = mPanelPortraitController;
			mPanelController.setReflectionView(mReflectionView);
			mPanelController.updatePanelByAlbumSuccess();
			myUpdateTimeHandler.setPanelController(mPanelController);
			// The status is set again to its current value. The exception is when a D object
			// exists and the status is GETADDR_SUCCESS, in which case it is forced to PLAYING.
			if(eObj.ifNullDObject() || getPlayerStatus() != PlayerStatus.GETADDR_SUCCESS)
			{
				setPlayerStatus(getPlayerStatus());
			}
			else
			{
				setPlayerStatus(PlayerStatus.PLAYING);
			}
			mControlPanel.changeToPort(mPanelController.getControlView());
			mReflectionView.changeScreen(false);
			mPanelController.showReflection(true);
		}
	}
	/**
	 * This mirrors changeToPortrait, but also hides the portrait download view. The favor tip is
	 * cleared on the outgoing controller before mPanelController is reassigned.
	 */
	public void changeToLandScape()
	{
		int vol = Utility.getCurrentVolume(mContext);
		if(AdsClientController.getInstance().adPlayStatus == AD_PLAY_STATUS.STATUS_COMPLETED)
			PlayTools.changeCurrentVolume(vol);
		

		
		if(eObj != null)
		{
			if(mPanelPortraitController != null){
				mPanelPortraitController.hiddenDownLoadView();
			}
			if(mPanelController != null){
				mPanelController.showReflection(false);
				mPanelController.showOrHiddenBufferPercent(100);
			}
			if(mPanelLandController == null) {
				mPanelLandController = new SDKPanelLandController(mActivity);
				mPanelLandController.initPanel(mActivity);
			}
			addRealPlayerTime("101");
			mPanelController.hiddenFavorTip();
			mPanelLandController.onClickPause(!isPlaying());
			mPanelLandController.updatePanelByAlbumSuccess();
			mPanelController = mPanelLandController;
			mPanelController.setReflectionView(mReflectionView);
			if(eObj.ifNullDObject() || getPlayerStatus() != PlayerStatus.GETADDR_SUCCESS)
			{
				setPlayerStatus(getPlayerStatus());
			}
			else
				setPlayerStatus(PlayerStatus.PLAYING);
			myUpdateTimeHandler.setPanelController(mPanelController);
			mControlPanel.changeToLand(mPanelController.getControlView());
			mReflectionView.changeScreen(true);
			mPanelController.showReflection(true);
			// While an ad is showing, the landscape controls stay hidden. The progress time is
			// always hidden on the landscape panel.
			if(showAd)
				mPanelController.hiddenControl();
			mPanelLandController.hiddenProgressTime();
		}
		
	}
	
	
	/**
	 * Returns true only within 3000 ms of mStartTime; for example, a press 1200 ms after start
	 * returns true and changes nothing. In non-portrait orientations it unregisters the sensor
	 * listener, which requires the activity to be an SDKPlayerActivity. It then leaves fullscreen
	 * and switches to portrait. In portrait it destroys the video, reports event 4212 and finishes
	 * the activity.
	 */
	public boolean keyBackMethod()
	{
		boolean isReturnFromPlayer = false;
		if(System.currentTimeMillis() - mStartTime < 3000L)
			isReturnFromPlayer = true;
		else if(mActivity == null)
			isReturnFromPlayer = false;
		else if(mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			if(((SDKPlayerActivity) mActivity).mSensorManager!=null && ((SDKPlayerActivity) mActivity).mListener!= null){
				((SDKPlayerActivity) mActivity).mSensorManager.unregisterListener(((SDKPlayerActivity) mActivity).mListener);
			}
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeToPortrait();
			isReturnFromPlayer = false;
		}
		else
		{
			VideoPlayer.getInstance().onDestroyVideo(true);
			ExchangeController.getInstance().doEvent(4212, null, null,
					mActivity, "m_Pla", mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_back")));
			getActivity().finish();
			isReturnFromPlayer = false;
		}
		return isReturnFromPlayer;
	}
	/**
	 * This removes the delayed message 545 that onResume posts during ads.
	 */
	public void onPause() {
		super.onPause();				
		if(VideoPlayer.getInstance().showAd){
			if(getHandler() != null){
				getHandler().removeMessages(545);
			}		
		}
	}
	public void doPlayVideo(int exception) {
		super.doPlayVideo(exception);
	}
	
	/**
	 * The landscape controller's buttons and rate view are refreshed before the superclass starts
	 * playback.
	 */
	public void playVideo(Object... obj) {
		if(mPanelLandController != null){
			((SDKPanelLandController)mPanelLandController).checkBtnStatus();
			((SDKPanelLandController)mPanelLandController).initRateView();
		}
		super.playVideo(obj);
		
	}
	public void start() {
		super.start();
	}
	public void release() {
		super.release();
	}
	public void stopPlayback(boolean flag) {
		super.stopPlayback(flag);
	}
	public void setVideoPath(String path) {
		super.setVideoPath(path);
	}
	public boolean isPlaying() {
		return super.isPlaying();
	}
	public void onCompletion() {
		super.onCompletion();
	}
	/**
	 * All pending messages on the refresh handler are dropped and the handler is cleared. A later
	 * initControl creates a new one because of its null check.
	 */
	public void onDestory() {
		super.onDestory();
		if(myUpdateTimeHandler != null) {
			myUpdateTimeHandler.removeCallbacksAndMessages(null);
			myUpdateTimeHandler = null;		
		}
	}
	public void play(int playTime) {
		super.play(playTime);
	}
	public void seekTo(int duration) {
		super.seekTo(duration);
	}
	/**
	 * A new network receiver is created on every call. The battery and home-key receivers are
	 * created once and reused, and the lock, unlock and finish receivers are inherited fields.
	 */
	public void registerBroadcast() {
		//network change listener
		mNetWorkReciever = new SDKPlayerNetWorkReciever(mActivity);
		registerBroadCast(mNetWorkReciever, "android.net.conn.CONNECTIVITY_CHANGE");
		//unlock screen listener
		registerBroadCast(unlockReceiver, "android.intent.action.USER_PRESENT");
		//lock screen listener
		registerBroadCast(lockReceiver, "android.intent.action.SCREEN_OFF");
		//finish app listener 
		registerBroadCast(finishAppReceiver, "INSTALLAPP");
		if(mBatteryChangedReceiver == null)
			mBatteryChangedReceiver = new BatteryChangedReceiver(mControllerHandler);
		registerBroadCast(mBatteryChangedReceiver, Intent.ACTION_BATTERY_CHANGED);
		if(mHomeKeyReciever == null)
			mHomeKeyReciever = new HomeKeyEventBroadCastReceiver();
		registerBroadCast(mHomeKeyReciever, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}
	/**
	 * After unlock, an initialized player with an address goes through the full onResume path.
	 * Otherwise playVideo runs if a D object exists.
	 */
	protected void unlockReceiverMethod()
	{
		this.mScreenLocked = false;
		if(eObj != null && isInit && eObj.getPlayAddr() != null ) 
			//this parameter is for screen is locked when loading or 3G is playing, unlock to play video 
		{
			isStop = false;
			onResume();
		}else if(eObj != null && !eObj.ifNullDObject()){
			playVideo();
		}
		
	}
}
