/*
 * Routes advertising player events to several overlay ad controls that live in the
 * "player_ad_layout" view, and keeps those controls in step with one another. The inner
 * MyQYAdvertisingListener is handed out by getmQYAdvertisingListener and forwards each callback to
 * a method here, which then calls whichever linear, MRAID, pause and corner controls already
 * exist. The controls are created lazily, so every call checks for null first. The linear and
 * MRAID controls are built 200 ms after onActivityCreate; the pause and corner controls are built
 * only when the screen goes full screen. Cue-point changes go through setCuePointStatus and have
 * no effect until the corner control exists.
 */
package org.teldetix.video.ad.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import org.teldetix.video.advertising.AdsModel;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.event.QYAdvertisingListener;
import org.teldetix.video.event.QYPlayerDoEventLogicDefaultImpl;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoUiStats;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.utils.ADConstants;

/**
 * 广告UI控制
 */
public class QYAdUiController {
	/**
	 * Used for view lookups, for landscape checks and as the context of every control.
	 */
	Activity mActivity;
	/**
	 * Second place to search for the ad layout, and the host view for web ads; isHaveRecycle
	 * treats null as recycled.
	 */
	View mVideoAreaView;

	// player_ad_layout 中的几个overlay 广告组件。
	AdsPlayerUIControl mAdsPlayerUIControl;
	/**
	 * Created only by initPauseAdController, which runs when the screen goes full screen, so it
	 * stays null in portrait.
	 */
	private PauseAdsPlayerUIControl mPauseAdsPlayerUIControl;
	private CornerAdsPlayerUIControl mCornerAdsPlayerUIControl;
	/**
	 * Created either by initPlayerViewController or on demand by onGetMraidAdData, whichever runs
	 * first.
	 */
	MRAIDAdsControl mMRAIDAdsControl;

	/**
	 * Passed to the pause and corner controls so they can report to this class without referencing
	 * each other.
	 */
	private QYAdUiCooperationCallback mQYPlayerUiCooperationCallback;// 广告UI相互间协调
	private QYAdvertisingListener mQYAdvertisingListener;// 广告UI由外面调用
	private QYUILogicTools mQYUILogicTools;// 广告UI公用方法提取

	/**
	 * Stays null until setmQYVideoPlayerListener is called; its only use is to report corner-ad
	 * visibility.
	 */
	AbsQYVideoPlayerListener mQYVideoPlayerListener;// 广告对外事件回调

	public QYAdUiController(Activity activity, View videoAreaView) {
		this.mActivity = activity;
		this.mVideoAreaView = videoAreaView;
		mQYPlayerUiCooperationCallback = new MyQYAdUiCooperationCallback();
		mQYUILogicTools = new QYUILogicTools();
		mQYAdvertisingListener = new MyQYAdvertisingListener();
		// Must be assigned before the two singleton registrations below and before any control is
		// created, because each control receives this listener.
		mQYPlayerUIEventListener = new QYPlayerDoEventLogicDefaultImpl(mActivity);
		AdUIRefreshHandler.getInstance().setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
		// Registers this controller with the shared AdUIRefreshHandler, which is also the Handler
		// later passed to web and corner ads.
		AdUIRefreshHandler.getInstance().setmQYAdUiController(this);
	}

	/**
	 * Declared after the constructor but assigned inside it.
	 */
	AbsQYPlayerUIEventListener mQYPlayerUIEventListener;// ad ui 对外事件回调+对ui事件通道+广告对外事件回调

	/**
	 * Pure adapter: every callback maps one-to-one onto a method of the outer controller.
	 */
	class MyQYAdvertisingListener implements QYAdvertisingListener {
		QYAdUiController mQYPlayerViewController;

		MyQYAdvertisingListener() {
			this.mQYPlayerViewController = QYAdUiController.this;
		}

		@Override
		public void onAdStart(int allAdCount) {
			mQYPlayerViewController.showAdView(allAdCount);
		}

		@Override
		public void onAdFinish() {
			mQYPlayerViewController.removeAdView();
		}

		@Override
		public void onAdPlayTimeChange(int timeRemains) {
			mQYPlayerViewController.updateAdCountDownTime(timeRemains);
		}

		@Override
		public void onAdPlayStart() {
			mQYPlayerViewController.updateAdPlayerStatus(true);
		}

		@Override
		public void onAdPlayPause() {
			mQYPlayerViewController.updateAdPlayerStatus(false);
		}

		@Override
		public void onPlayStart() {
			mQYPlayerViewController.onVideoPauseOrPlay(true);
		}

		@Override
		public void onPlayPause() {
			mQYPlayerViewController.onVideoPauseOrPlay(false);
		}

		@Override
		public void onVideoStop() {
			mQYPlayerViewController.onVideoPlayStop();
		}

		@Override
		public void onPrestrainPlaySuccess() {
			mQYPlayerViewController.onPrestrainPlaySuccess();
		}

		/**
		 * Per-ad data goes to updateAdsDataModel, so only the linear overlay receives it.
		 */
		@Override
		public void onPerAdStart(AdsModel adsData) {
			mQYPlayerViewController.updateAdsDataModel(adsData);
		}

		@Override
		public void onCornerAdFetched(Object... objects) {
			mQYPlayerViewController.onGetCornerAdData(objects);
		}

		@Override
		public void onPauseAdFetched(Object adData) {
			mQYPlayerViewController.onGetPauseAdData(adData);
		}

		@Override
		public void onNextAdFetched(String vpaid) {
			mQYPlayerViewController.onNextAdFetched(vpaid);
		}

		@Override
		public void onRequestHidePauseAd() {
			mQYPlayerViewController.hidePauseAd();
		}

		/**
		 * A shake closes the corner cue point through the gesture path rather than through
		 * setCuePointStatus.
		 */
		@Override
		public void onShark() {
			mQYPlayerViewController.hideCornerAdOnShark();
		}

		@Override
		public void onRequestHideWebviewAd() {
			mQYPlayerViewController.hideAdsWebView();
		}

		@Override
		public void onControllerViewShowOrHide(boolean isShown) {
			mQYPlayerViewController.onControllerViewShowOrHide(isShown);
		}

		/**
		 * Only area 1 (the corner ad) can return true.
		 */
		@Override
		public boolean isShowArea(int index) {
			return mQYPlayerViewController.isShowArea(index);
		}

		@Override
		public void onMraidAdFetched(String content) {
			mQYPlayerViewController.onGetMraidAdData(content);
		}

		@Override
		public void onScreenChange(boolean isFullScreen) {
			mQYPlayerViewController.onScreenOrientationChange(isFullScreen);
		}
	}

	private class MyQYAdUiCooperationCallback implements QYAdUiCooperationCallback {

		@Override
		public void onShowPauseAd() {
			// Showing the pause ad destroys the corner cue point.
			setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
		}

		@Override
		public void onShowOrHideCornerAd(boolean isShow) {
			// The outer listener is optional, so the notification is skipped when none is set.
			if (mQYVideoPlayerListener != null) {
				mQYVideoPlayerListener.onCornerAdShowOrHide(isShow);
			}
		}
	}

	/**
	 * 开始播放时，会调用updateAdsDataMode
	 * 
	 * @param ad
	 */
	public void updateAdsDataModel(AdsModel ad) {
		// During the 200 ms before the linear control is built, incoming data is silently dropped.
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.updateAdsDataMode(ad);
		}
	}

	public void updateAdCountDownTime(int time) {
		// The same countdown value goes to both the MRAID and linear controls.
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.updateAdsCountDownTime(time);
		}
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.updateAdsCountDownTime(time);
		}
	}

	public void updateAdPlayerStatus(boolean isPlaying) {
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.updateAdPlayerStatus(isPlaying);
		}
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.updateAdPlayerStatus(isPlaying);
		}
	}

	public void showAdView(int allAdCount) {
		// While an MRAID ad is showing, the linear overlay is hidden instead of shown; the cue
		// point is destroyed in both cases.
		if (mMRAIDAdsControl != null && mMRAIDAdsControl.isShow()) {
			if (mAdsPlayerUIControl != null) {
				mAdsPlayerUIControl.hideAdsUIs();
			}
		} else if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.showAdsUIs(allAdCount);
		}
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
	}

	/**
	 * Tears down the linear and MRAID overlays, hides the pause ad and destroys the cue point.
	 */
	public void removeAdView() {
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.removeAdsUIs();
		}
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.removeAdsUIs();
		}
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.showPauseAd(false, false);
		}
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
	}

	public void hidePauseAd() {
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.showPauseAd(false, false);
		}
	}

	/**
	 * Only landscape is forwarded, so a portrait start leaves the pause and corner controls
	 * unbuilt.
	 */
	final void checkScreenOrientation() {
		if (PlayerUtils.isLandscape(mActivity)) {
			onScreenOrientationChange(true);
		}
	}

	public void onScreenOrientationChange(boolean isFullScreen) {
		if (isFullScreen) {
			// The pause and corner controls are built here, before the changeScreen calls; both
			// builders do nothing if the control already exists.
			initPauseAdController();
			initCornerAdController();
		} else {
			if (mPauseAdsPlayerUIControl != null) {
				mPauseAdsPlayerUIControl.showPauseAd(false, false);
			}
			// Portrait hides the pause ad and hides the cue point with its timer stopped.
			setCuePointStatus(ADConstants.CuePointShowStatus.CUE_HIDDEN_STOP_TIMING);
		}
		if (mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.changeScreen(isFullScreen);
		}
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.changeScreen(isFullScreen);
		}
		// Runs after both changeScreen calls, so an active MRAID ad keeps the linear overlay
		// hidden whatever changeScreen did to it.
		if (mMRAIDAdsControl != null && mMRAIDAdsControl.isShow() && mAdsPlayerUIControl != null) {
			mAdsPlayerUIControl.hideAdsUIs();
		}
	}

	public void onControllerViewShowOrHide(boolean isShown) {
		// Only applies in landscape. A shown control bar hides the cue point while its timer keeps
		// running. A hidden bar shows the cue point again only when auto-next is off and a seek is
		// in progress.
		if (PlayerUtils.isLandscape(mActivity)) {
			if (isShown) {
				setCuePointStatus(ADConstants.CuePointShowStatus.CUE_HIDDEN_TIMING);
			} else {
				if (!PlayerConfig.getInstance().getAutoNext() && PlaybackSession.getInstance().getSeeking())
					setCuePointStatus(ADConstants.CuePointShowStatus.CUE_SHOW);
			}
		}
	}

	public void onPrestrainPlaySuccess() {
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.showPauseAd(false, false);
		}
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
	}

	public void hideCornerAdOnShark() {
		if (mCornerAdsPlayerUIControl != null) {
			mCornerAdsPlayerUIControl.gestureCloseCuePoint();
		}
	}

	public void onVideoPauseOrPlay(boolean isPlay) {
		// Play hides the pause ad and, in landscape only, shows the cue point; pause hides the cue
		// point but keeps its timer running.
		if (isPlay) {
			if (mPauseAdsPlayerUIControl != null) {
				mPauseAdsPlayerUIControl.showPauseAd(false, false);
			}
			if (PlayerUtils.isLandscape(mActivity)) {
				setCuePointStatus(ADConstants.CuePointShowStatus.CUE_SHOW);
			}
		} else {
			setCuePointStatus(ADConstants.CuePointShowStatus.CUE_HIDDEN_TIMING);
		}
	}

	public void onVideoPlayStop() {
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.showPauseAd(false, false);
		}
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
	}

	public void onPerVideoPlayStop() {
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.showPauseAd(false, false);
		}
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
		// Differs from onVideoPlayStop only here: the panel is also recorded as hidden and the
		// landscape cue logic runs.
		onRequestShowOrHideControllerView(false);
	}

	public void showWebViewAd(AD ad) {
		mQYUILogicTools.showWebAd(ad, mVideoAreaView, AdUIRefreshHandler.getInstance(), mActivity);
	}

	final void hideAdsWebView() {
		// Does nothing unless VideoUiStats records the panel as shown; when it does, each existing
		// overlay closes its own web view.
		if (VideoUiStats.getInstance().getPanelShown()) {
			if (mAdsPlayerUIControl != null) {
				mAdsPlayerUIControl.hideAdsWebView();
			}
			if (mMRAIDAdsControl != null) {
				mMRAIDAdsControl.hideAdsWebView();
			}
			if (mPauseAdsPlayerUIControl != null) {
				mPauseAdsPlayerUIControl.hideAdsWebView();
			}
			if (mCornerAdsPlayerUIControl != null) {
				mCornerAdsPlayerUIControl.hideAdsWebView();
			}
		}
	}

	public void onRequestShowOrHideControllerView(boolean isShown) {
		// The panel state is stored before the landscape check, so it is updated in portrait too.
		VideoUiStats.getInstance().setPanelShown(isShown);
		if (PlayerUtils.isLandscape(mActivity)) {
			if (isShown) {// 控制条显示，那么角标应该为隐藏中
				setCuePointStatus(ADConstants.CuePointShowStatus.CUE_HIDDEN_TIMING);
			} else {
				if (!PlayerConfig.getInstance().getAutoNext() && PlaybackSession.getInstance().getSeeking())
					setCuePointStatus(ADConstants.CuePointShowStatus.CUE_SHOW);
			}
		}
	}

	// --------------------------------------------------- start UI交互 ---------
	// ---------------
	public void onGetMraidAdData(String obj) {
		AppLog.log("qiyippsplay", "onGetMraidAdData obj = " + obj);
		// Builds the MRAID control on demand, searching the activity first and then the video
		// area; if neither has the layout, the message is dropped.
		if (mMRAIDAdsControl == null) {
			View mPlayViewLayout = mActivity.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
			if (mPlayViewLayout == null && mVideoAreaView != null) {
				mPlayViewLayout = mVideoAreaView.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
			}
			if (mPlayViewLayout == null) {
				return;
			}
			mMRAIDAdsControl = new MRAIDAdsControl(mPlayViewLayout, mActivity);
			mMRAIDAdsControl.setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
		}
		try {
			JSONObject jObject = new JSONObject(obj);
			// Command 1 shows the ad, 2 ends it and 3 shows the close button; any other value is
			// ignored.
			int index = jObject.getInt("mraid_ad_command");

			if (index == 1) {// 显示
				// "mraid_ad_data" holds JSON as a string, so it is parsed a second time. For
				// example, {"mraid_ad":[{"ad_id":5,"url":"a.html"}]} gives adId 5 and htmlPath
				// "a.html"; only the first array entry is used.
				String content = jObject.getString("mraid_ad_data");
				JSONObject contentObject = new JSONObject(content);
				JSONArray dataArray = contentObject.getJSONArray("mraid_ad");

				int adId = ((JSONObject) dataArray.get(0)).getInt("ad_id");
				String htmlPath = ((JSONObject) dataArray.get(0)).getString("url");

				mMRAIDAdsControl.myMraidShow(adId, htmlPath);
				mAdsPlayerUIControl.hideAdsUIs();
			} else if (index == 2) {// 结束
				// The end pingback is first moved onto the UI thread, so the new Handler uses the
				// main looper, and then delayed by 500 ms.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mMRAIDAdsControl.sendMraidPlayEndPingback();
							}
						}, 500);
					}
				});
			} else if (index == 3) {// CountDown
				mMRAIDAdsControl.showCloseAdButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNextAdFetched(String obj) {
		try {
			// A null message is ignored. For a non-null one, ad_data_type 3 shows the MRAID
			// overlay and hides the linear one; every other type does the reverse. Both use the
			// total ad length from VideoPlayerManager.
			if (obj != null) {
				JSONObject json = new JSONObject(obj);
				int adDataType = json.getInt("ad_data_type");
				if (adDataType == 3) {

					mMRAIDAdsControl.showAdsUIs(VideoPlayerManager.getInstance()
							.getAdsTimeLength());
					mAdsPlayerUIControl.hideAdsUIs();

				} else {
					mMRAIDAdsControl.hideAdsUIs();
					mAdsPlayerUIControl.showAdsUIs(VideoPlayerManager.getInstance()
							.getAdsTimeLength());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onGetPauseAdData(Object adData) {
		if (mPauseAdsPlayerUIControl != null) {
			mPauseAdsPlayerUIControl.onPauseAdFetched(adData);
		}
	}

	public void onGetCornerAdData(Object... objects) {
		// The corner data travels as varargs with CUE_INIT, and is dropped if the corner control
		// does not exist yet.
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_INIT, objects);
	}

	public boolean isHaveRecycle() {
		return mVideoAreaView == null;
	}

	private void initPauseAdController() {
		if (mPauseAdsPlayerUIControl == null) {
			// Unlike the MRAID lookup, this one searches only the activity and never falls back to
			// mVideoAreaView.
			View mAdViewLayout = mActivity.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
			if (mAdViewLayout != null) {
				mPauseAdsPlayerUIControl = new PauseAdsPlayerUIControl(mAdViewLayout,
						0, mActivity);
				mPauseAdsPlayerUIControl.setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
				mPauseAdsPlayerUIControl.setmQYPlayerUiCooperationCallback(mQYPlayerUiCooperationCallback);
			}
		}
	}

	private void initCornerAdController() {
		if (mCornerAdsPlayerUIControl == null) {
			View mAdViewLayout = mActivity.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
			if (mAdViewLayout != null) {
				mCornerAdsPlayerUIControl = new CornerAdsPlayerUIControl(mAdViewLayout, mActivity,
						AdUIRefreshHandler.getInstance());
				mCornerAdsPlayerUIControl.setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
				mCornerAdsPlayerUIControl.setmQYPlayerUiCooperationCallback(mQYPlayerUiCooperationCallback);
			}
		}
	}

	private void initPlayerViewController() {
		int delayTime = 200;
		// new Handler() binds to the looper of the thread that called onActivityCreate. After 200
		// ms, any control that already exists is kept, and checkScreenOrientation then builds the
		// landscape-only controls if the screen is already landscape.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mActivity != null) {
					View mPlayViewLayout = mActivity.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
					if (mPlayViewLayout == null && mVideoAreaView != null) {
						mPlayViewLayout = mVideoAreaView.findViewById(PlayErrorMessages.getResourceIdForId("player_ad_layout"));
					}
					if (mPlayViewLayout != null) {
						if (mAdsPlayerUIControl == null) {
							mAdsPlayerUIControl = new AdsPlayerUIControl(mPlayViewLayout, mActivity);
							mAdsPlayerUIControl.setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
						}
						if (mMRAIDAdsControl == null) {
							mMRAIDAdsControl = new MRAIDAdsControl(mPlayViewLayout, mActivity);
							mMRAIDAdsControl.setmQYPlayerUIEventListener(mQYPlayerUIEventListener);
						}
						checkScreenOrientation();
					}
				}
			}
		}, delayTime);
	}

	/**
	 * Any area other than 1 returns false.
	 */
	public boolean isShowArea(int area) {
		boolean isShow = false;
		switch (area) {
			case 1:// 角标广告区域
				isShow = mCornerAdsPlayerUIControl != null && mCornerAdsPlayerUIControl.isShowCuePoint();
				break;
		}

		return isShow;
	}

	public void onActivityCreate() {
		initPlayerViewController();
	}

	public void onActivityResume() {
		// Applies only to a cached session: mobile-network or downloaded playback destroys the cue
		// point, and any other playback shows it.
		if (PlaybackSession.getInstance().getCached()) {
			boolean isSpan_Download = Boolean.valueOf(
					PlayerUtils.isMobileNetworkPlay() || PlayerUtils.isDownloadedPlay());// 流量或下载播放状态
			if (isSpan_Download) {
				setCuePointStatus(ADConstants.CuePointShowStatus.CUE_DESTROY);
			} else {
				setCuePointStatus(ADConstants.CuePointShowStatus.CUE_SHOW);
			}
		}
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.onActivityResume();
		}
	}

	public void onActivityPause() {
		// Hides the cue point with its timer stopped before the MRAID control pauses.
		setCuePointStatus(ADConstants.CuePointShowStatus.CUE_HIDDEN_STOP_TIMING);
		if (mMRAIDAdsControl != null) {
			mMRAIDAdsControl.onActivityPause();
		}
	}

	public void onKeyBackEvent() {
		hideAdsWebView();
	}

	public boolean onKeyVolumeMethod(KeyEvent event) {
		boolean isReturn = false;
		// Returns true whenever PlaybackStats reports positive, even if neither control exists.
		// The key goes to MRAID while it is showing, and otherwise to the linear overlay.
		if (PlaybackStats.getInstance().getPositive()) {
			isReturn = true;
			if (mMRAIDAdsControl != null && mMRAIDAdsControl.isShow()) {
				mMRAIDAdsControl.onSound(event);
			} else {
				if (mAdsPlayerUIControl != null) {
					mAdsPlayerUIControl.onSound(event);
				}
			}
		}
		return isReturn;
	}

	public void setCuePointStatus(ADConstants.CuePointShowStatus showStatus, Object... args) {
		// Every cue-point change does nothing until the corner control has been built in
		// landscape.
		if (mCornerAdsPlayerUIControl != null) {
			mCornerAdsPlayerUIControl.setCurPointStatus(showStatus, args);
		}
	}

	/**
	 * 视频播放器的事件监听，统一转发到此处
	 */
	public void setmQYVideoPlayerListener(
			AbsQYVideoPlayerListener mQYVideoPlayerListener) {
		this.mQYVideoPlayerListener = mQYVideoPlayerListener;
	}

	// --------------------------------------------------- end UI交互 -----------
	// -------------
	/**
	 * 对外提供全局能力
	 * 
	 * @return
	 */
	public QYAdvertisingListener getmQYAdvertisingListener() {
		return mQYAdvertisingListener;
	}

	public Activity getmActivity() {
		return mActivity;
	}
}
