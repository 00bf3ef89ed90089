/*
 * Drives the portrait-mode video player screen, holding one control panel whose views are inflated
 * and looked up lazily and whose actions all go to the shared VideoPlayer singleton. findView must
 * run before anything that reads mControlView; initPanel calls it when mControlView is null, then
 * picks the loading, ad or control state from the player status. Playback state is shared with
 * VideoPlayer through fields such as mCurrentPlayPosition, mAdsTime and mEndTimeForT, and the
 * progress bar shows content time with mAdsTime subtracted. Buffer callbacks split into TS and MP4
 * paths, and an ad phase is polled through handler messages until it completes. releaseVideoView
 * and onDestroy save the play record, clear pending messages and drop view references, so a later
 * initPanel rebuilds the panel.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.social.FeedApi;
import com.iqiyi.social.impl.SocialApiFactoryImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsPlayerController;
import org.teldetix.video.advertising.AdsPlayerUIControl;
import org.teldetix.video.constants.FromSource;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.UIActionSyncController;
import org.teldetix.video.controller.kdb.PingBackTask;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.ScreenGestureDetectorListener;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.view.BatteryLevelView;
import org.teldetix.video.view.RecommendFragmentView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Fields such as mControlView, mBtnPause, isPause, isSeekToBuffer and getHandler() are not
 * declared here, so they come from PanelControllerAbstract or its ancestors; this class fills them
 * for the portrait layout.
 */
public class PanelPortraitController extends PanelControllerAbstract{

	/**
	 * Whether a forced pause is in effect; setForcePause acts only when this or the requested
	 * value is true, so a release request with no forced pause active is ignored.
	 */
	private boolean isForcePause = false;
	/**
	 * Set when a TS rebuffer begins after the loading view is hidden, so addRealPlayerTime("8") is
	 * logged once per stall; cleared when the buffer reaches 100.
	 */
	private boolean mStartBuffer;
	
	private RelativeLayout mAdsUIsLayout; //显示广告相关的View ,广告情况会置为可见 
	/**
	 * Null until an ad phase starts; adsPlayCompletion treats null as finished, and changeAdsTime
	 * does nothing while it is null.
	 */
	private AdsPlayerUIControl mAdsPlayerUIControl;
	public View mPlayTopView;
	private View mPlayBottomView;
	
	/**
	 * Created on the first share click and reused for later clicks.
	 */
	private SNSSharePopupWindow mPopupWindow;
	/**播放进度控制**/
	protected SeekBar mPlayProgressBar;
	protected Button mChangeToLand;
	
	private LinearLayout mTsBufferedLayout;
	private TextView mTsBufferedPercents;
	/**
	 * Built on the first showRecommendPanel call; later calls refresh it with reGetViewObject
	 * instead of building a new one.
	 */
	private RecommendPopupWindowPortrait mRecommendPopupWindow;
	/**
	 * Looked up on first use by showOrHiddenLoading or onProgressDrawing, both of which need
	 * mControlView already inflated.
	 */
	private View mLoadingView;
	/**
	 * Container from the activity's own layout; findView adds the inflated portrait menu row to
	 * it.
	 */
	private LinearLayout mBtnAreaViewRoot;
	protected View mBtnAreaView;
	private TextView ffmpegInfo;
	private TextView mCurrentTitle;
	/**
	 * Gets the social star, feed and like APIs from the factory singleton. Portrait size is
	 * written into VideoPlayer only while PortWidth is still 0, so the first measured width and
	 * height are kept for later instances.
	 */
	public PanelPortraitController(Activity mActivity) {
		this.mActivity = mActivity;
		socialApiFactory = SocialApiFactoryImpl.getInstance();
		starApi = socialApiFactory.createStarApi();
		feedApi = socialApiFactory.createFeedApi();
		likeApi = socialApiFactory.createLikeApi();
		if(VideoPlayer.getInstance().PortWidth == 0)
		{
			VideoPlayer.getInstance().PortWidth = ScreenTools.getWidth(mActivity);
			VideoPlayer.getInstance().PortHeight = ScreenTools.getHeight(mActivity);
		}
	}
	
	/** 播放器按钮 */
	/**返回主界面 **/
	protected View.OnClickListener playControlBackerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates the back button to VideoPlayer.keyBackMethod, skipping the call when the
			// activity reference is missing.
			if(VideoPlayer.getInstance() != null && mActivity != null )
			{
				VideoPlayer.getInstance().keyBackMethod();
			}
		}
	};
	/**共享播放控制  **/
	private View.OnClickListener playControlShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ExchangeController.getInstance().doEvent(4212, null, null, mActivity, "m_Pla",mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_share")));// 百度统计添加

			// Pausing through onClickPause also stores the current content time as the play record
			// before the share popup opens.
			onClickPause(true);
			ExchangeController.getInstance().doEvent(4151, VideoPlayer.getInstance().eObj,null,4163);
			// With the network OFF only a toast is shown and no popup is built.
			if(NetWorkTypeUtils.getNetworkStatus(mActivity) == NetWorkTypeUtils.NetworkStatus.OFF){
				UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("toast_network_off"));
			} else {
				if(mPopupWindow == null)
				{
					mPopupWindow = new SNSSharePopupWindow(mActivity,getHandler());
				}
				mPopupWindow.show(v);
			}
		}
	};
	/** 关注追剧  **/
	private View.OnClickListener playControlFavorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns silently when eObj, its getA() or getA()._t is null or empty, so the favor
			// action runs only with a titled album; the first-run tip is hidden before
			// onFavorChase receives getA(), getT() and the clicked view.
			if(VideoPlayer.getInstance().eObj == null || VideoPlayer.getInstance().eObj.getA() == null || VideoPlayer.getInstance().eObj.getA()._t == null || VideoPlayer.getInstance().eObj.getA()._t.equals(""))
				return;
			hiddenFavorTip();

			onFavorChase(VideoPlayer.getInstance().eObj.getA(),
					VideoPlayer.getInstance().eObj.getT(),
					v);
		}
	};
	
	/**竖屏直播缓存入口  下载**/
	private View.OnClickListener playControlDownLoadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Attached when the reflection view reports checkEpisode in updateDownloadStatus, so
			// episode downloads go through the popup instead of a direct request.
			showDownLoadView();
		}
	};
	/**
	 * Direct download of the current item, used by updateDownloadStatus when not in episode mode;
	 * it runs only when eObj, getA() and getT() are all set.
	 */
	private View.OnClickListener playControlDownLoadClickListener_Single = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA() != null && VideoPlayer.getInstance().eObj.getT() !=null)
			{

				boolean isLogin;
				isLogin = (QYVedioLib.getUserInfo().getLoginResponse() == null) ? false: true;
				String startday = SharedPreferencesFactory.getCurrentDay(QYVedioLib.s_globalContext, "");
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
				// Guests are limited per day: blocked when not logged in, today's count is at
				// least download_limit (parsed with default 0), and the stored day equals today's
				// yyyy-MM-dd date. Example: limit 5, count 5, stored day today, so message 4195
				// with arg1 4197 goes to the handler instead of a download.
				if (!isLogin
						&& (SharedPreferencesFactory.getCurrentDayDownloadCount(QYVedioLib.s_globalContext, 0) >= StringUtils
								.toInt(QYVedioLib.mInitApp.download_limit, 0))
								&& startday.equals(sDateFormat.format(new Date()))) {
					getHandler().obtainMessage(
							4195,
							4197, 0, null)
							.sendToTarget();
				} else {
					PlayerDataCache.getInstance().updateDownloadCount();
					// The cached task count is refreshed first; at 10 or more tasks a limit toast
					// is shown and nothing is queued.
					if(PlayerDataCache.getInstance().downloadCount >= 10)
					{
						UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_maxtask"),10));
					}else
					{
						// On 2G or 3G the download proceeds only when the mobile-network setting
						// equals "1"; otherwise a toast is shown and the click ends.
						if(NetWorkTypeUtils.NetworkStatus.MOBILE_2G == NetWorkTypeUtils.getNetworkStatus(mActivity) || NetWorkTypeUtils.NetworkStatus.MOBILE_3G == NetWorkTypeUtils.getNetworkStatus(mActivity))
						{
							String mobileNetwork = SharedPreferencesFactory.getSettingAllow(mActivity, "");
							if(!"1".equals(mobileNetwork))
							{
								UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_notification_mobile_net_content2"),10));
								return ;
							}
						}
						if (!VideoPlayer.getInstance().onCheckTvHasDownload(VideoPlayer.getInstance().eObj.getA()._id, VideoPlayer.getInstance().eObj.getT()._id))
						{
							// isCanRequest stops a second request while one is pending; the
							// loading dialog's back key marks the same SYNCDOWNLOADREQUEST as DONE
							// to release it.
							if(VideoPlayer.getInstance().getUIActionSync().isCanRequest(UIActionSyncController.SYNCDOWNLOADREQUEST))
							{
									ExchangeController.getInstance().doEvent(4195, VideoPlayer.getInstance().eObj, getHandler(), VideoPlayer.getInstance().eObj.getT(),mActivity,VideoPlayer.getInstance().eObj.getA()._id);
									// The local count is bumped right away, so repeated clicks
									// reach the 10-task check before the cache is refreshed again.
									PlayerDataCache.getInstance().downloadCount++;
									showDownload("play_btn_download_already_bg");
							}
						}else{
							UIUtils.toast(mActivity,ResourcesTool.getResourceIdForString("phone_download_limit_already_finish"));
						}
					}
				}
			}
		}
	};
	/**
	 * True once onProgressDrawing(View.GONE) has hidden the loading view; buffer handlers use it
	 * to tell a first load finishing (false) from a rebuffer during playback (true).
	 * releaseVideoView resets it to false.
	 */
	private boolean mIsCanShowing = false;
	protected SeekBar.OnSeekBarChangeListener mControlPanelSeekBarChanageListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// While the user drags, pending 515 and 526 messages are dropped so a queued update
			// does not move the thumb under the finger; both are removed only when 515 is pending.
			if(getHandler().hasMessages(515))	{
				getHandler().removeMessages(515);
				getHandler().removeMessages(526);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(VideoPlayer.getInstance().getVideoView() == null)
				return;
			if (mActivity != null) {// 百度统计
				ExchangeController.getInstance()
						.doEvent(4212, null, null, mActivity, "m_Pla",
								mActivity.getString(ResourcesTool.getResourceIdForString("phone_baidu_player_progress_change")));// 百度统计添加
			}

			// The controls stay up for another 5000 ms after the drag ends.
			resetHiddenControlTime(5000);
			// The bar holds content time only, so mAdsTime is added back for the player; e.g.
			// progress 30000 with mAdsTime 16000 seeks to 46000, and a target not beyond mAdsTime
			// is clamped to mAdsTime.
			long newPosition = seekBar.getProgress() + VideoPlayer.getInstance().mAdsTime;
			VideoPlayer.getInstance().seekTo((int) newPosition > VideoPlayer.getInstance().mAdsTime? (int) newPosition
					: VideoPlayer.getInstance().mAdsTime);
			// The cached position keeps the unclamped value, so a drag landing at or past a
			// positive mEndTimeForT completes playback at once.
			VideoPlayer.getInstance().mCurrentPlayPosition = (int) newPosition;
			if(VideoPlayer.getInstance().mEndTimeForT > 0 && VideoPlayer.getInstance().mCurrentPlayPosition >= VideoPlayer.getInstance().mEndTimeForT)
			{
				VideoPlayer.getInstance().onCompletion();
			}else
			{
				// Otherwise 515 restarts updates; on TS streams isSeekToBuffer is set so the
				// buffering this seek causes is not counted as a stall in
				// changeTSBufferedPercents.
				getHandler().sendEmptyMessage(515);
				if(VideoPlayer.getInstance().isTsAddr()) {
					isSeekToBuffer = true;
				}
			}
			
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser)
			{
				if(VideoPlayer.getInstance().getVideoView() == null)
					return;
			}	
		}
	};
	
	/**得到控制层**/

	public void findView() {
		// Inflates the control layout and the portrait menu row, adds the row to portraitBtnLayout
		// and binds the back, share, favor and download buttons; initTop, initButtom and every
		// lazy lookup below read mControlView set here.
		mControlView = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("main_play_control"), null);
		mBtnAreaViewRoot = (LinearLayout)mActivity.findViewById(ResourcesTool.getResourceIdForID("portraitBtnLayout"));
		
		mBtnAreaView = UIUtils.inflateView(mActivity, ResourcesTool.getResourceIdForLayout("player_port_menu"), null);
		// Full width so the row spans its container, height wrapping its buttons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBtnAreaView.setLayoutParams(lp);
		mBtnAreaViewRoot.addView(mBtnAreaView);
		mBtnBack = (Button)mBtnAreaView.findViewById(ResourcesTool.getResourceIdForID("backImg"));
		mBtnBack.setOnClickListener(playControlBackerClickListener);
		
		mBtnShare = (Button)mBtnAreaView.findViewById(ResourcesTool.getResourceIdForID("shareImg"));
		mBtnShare.setOnClickListener(playControlShareClickListener);
		
		mBtnFavorChase = (Button)mBtnAreaView.findViewById(ResourcesTool.getResourceIdForID("favorImg"));
		mBtnFavorChase.setOnClickListener(playControlFavorClickListener);
		
		mBtnDownLoad = (Button)mBtnAreaView.findViewById(ResourcesTool.getResourceIdForID("downloadImg"));
		mBtnDownLoad.setOnClickListener(playControlDownLoadClickListener);
		
		ffmpegInfo = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("ffmpegInfo"));
		
		mFavorTip = (View)mActivity.findViewById(ResourcesTool.getResourceIdForID("favorTipPortrait"));
		// The first-run favor tip shows only while the stored flag is "0" and the OEM identifier
		// is not 1; the flag becomes "1" either way, so the tip is offered at most once.
		if(SharedPreferencesFactory.getPlayerFavorTipPortrait(mActivity, "0").equals("0"))
		{
			if(QYVedioLib.getOEMIdentifer() != 1)
			{
				mFavorTip.setVisibility(View.VISIBLE);
			}
			SharedPreferencesFactory.setPlayerFavorTipPortrait(mActivity, "1");
		}
	}
	public void hiddenFavorTip()
	{
		// mFavorTip is found in findView, so this must not run before it.
		mFavorTip.setVisibility(View.GONE);
	}
	
	public void initTop()
	{
		// Runs its lookups once, guarded by mPlayTopView being null, then sets the clock text and
		// battery fill.
		if(mPlayTopView == null)
		{
			mPlayTopView = mControlView.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeTitleLayout"));
			mCurrentTitle = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("title"));
			mControlTime = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("playControlTime"));
			mNetworkStatus = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("network_status"));
			mplayContrloBatteryFillImg = (BatteryLevelView)mControlView.findViewById(ResourcesTool.getResourceIdForID("playContrloBatteryFillImg"));
			mControlTime.setText(Utility.getCurrentTimeBy24Hour());
			// Starts the clock loop: message 523 arrives after 50000 ms, and refreshSysTime then
			// re-posts it every 5000 ms until onDestroy removes it.
			getHandler().sendEmptyMessageDelayed(523, 50000);
			
			mplayContrloBatteryFillImg.setFillPercent(PlayTools.getBatteryPercent());
			mplayContrloBatteryFillImg.invalidate();
		}
	}
	public void initButtom()
	{
		// Has no guard of its own; showOrHiddenButtom calls it only while mPlayBottomView is null,
		// so each panel build looks these views up once.
		mCurrentTime = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("currentTime"));
		mDuration = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("durationTime"));
		mPlayProgressBar = (SeekBar)mControlView.findViewById(ResourcesTool.getResourceIdForID("play_progress"));
		mBtnPause = (Button)mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_pause"));
		mPlayBottomView = mControlView.findViewById(ResourcesTool.getResourceIdForID("playControlMainLayout"));
		
		mCurrentTitle = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("title"));
		mChangeToLand = (Button)mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_tolandscape"));
		mBtnPause.setOnClickListener(playControlPauseClickListener);
		mChangeToLand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fullscreen flag is added before asking for landscape, then VideoPlayer is
				// told to switch its own layout.
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//进入系统横屏切换窗口 
				VideoPlayer.getInstance().changeToLandScape();
			}
		});
	}
	public void setUIforOEM()
	{	
		super.setUIforOEM();
	}
	
	private void showDebug()
	{
		if(DebugLog.isDebug() && VideoPlayer.getInstance().playAddr != null && !VideoPlayer.getInstance().playAddr.equals(""))
		 ffmpegInfo.setText(VideoPlayer.getInstance().getPlayType() + ":" + VideoPlayer.getInstance().getCurRateType() + ":" + (VideoPlayer.getInstance().playAddr.indexOf("127.0.0.1") > -1 ? "p2p:":"") + VideoPlayer.getInstance().getStat().getLoadTimeOnfinishLoad());
	}
	
	public void showOrHiddenButtom(boolean ishow)
	{
		// The first call builds the bottom bar and the gesture listener, attaches the seek
		// listener, enables the bar and sets duration, max and progress from eObj.getPlayTime(),
		// so eObj must be set by then.
		if (mPlayBottomView == null) {
			initButtom();
			refreshPanelListner();
			setPlaySeekBarCtrlListening(mControlPanelSeekBarChanageListener);
			setProgressEnable(true);
			setDuration(VideoPlayer.getInstance().getDuration());
			setProgressMax(VideoPlayer.getInstance().getDuration(),(int)VideoPlayer.getInstance().eObj.getPlayTime());
		}

		mPlayBottomView.setVisibility(ishow ? View.VISIBLE : View.GONE);

	}
	
	public void showOrHiddenTop(boolean ishow)
	{
		// Builds the top bar on first use so callers may show or hide it before initTop has run.
		if (mPlayTopView == null) {
			initTop();
		}
		
		mPlayTopView.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}
	
	public void hiddenDownLoadView()
	{
		if(mDownLoadView != null)
		{
			mDownLoadView.dismiss();
		}
	}
	
	public void showDownLoadView()
	{
		// The popup is built once; later calls re-run its findView before showing it again.
		if(mDownLoadView == null)
		{
			mDownLoadView = new DownloadViewPopupWindow(mActivity,this);
		}else
		{
			mDownLoadView.findView();
		}
		mDownLoadView.show();
	}
	/*** 进度条 **/
	
	public void progressChanged(@SuppressWarnings("rawtypes") Object... objects)
	{
		// Skipped until a video view and eObj exist.
		if(VideoPlayer.getInstance().getVideoView() == null || VideoPlayer.getInstance().eObj == null) {
			return;
		}
		// Fixes the end time to the full duration, once while mEndTimeForT is 0 or less, when no
		// next item and no next play address exist and either _cid is 1, or _cid is 2 with
		// getA().p_s equal to getT()._od.
		if(((!VideoPlayer.getInstance().eObj.ifNullTObject() && VideoPlayer.getInstance().eObj.getA()._cid == 2&& VideoPlayer.getInstance().eObj.getA().p_s == VideoPlayer.getInstance().eObj.getT()._od)|| VideoPlayer.getInstance().eObj.getA()._cid == 1) && VideoPlayer.getInstance().eObj.ifNullTNextObject() && StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getNextPlayAddr()) && VideoPlayer.getInstance().mEndTimeForT <= 0 )
		{
				VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance().getDuration();
		}
		// Next-episode preload starts here unless simple style is on or it already started.
		if (!VideoPlayer.getInstance().isSimpleStyle
				&&
				!VideoPlayer.getInstance().isPreLoadNextTV) {
			VideoPlayer.getInstance().doPreLoadNextTV();
		}

		// The position is refreshed only while playing, not paused and called without arguments;
		// the player's value replaces the cache unless it is unchanged or 0 or less, so a zero
		// report during a stall keeps the last position.
		if(isPlaying() && !isPause && StringUtils.isEmptyArray(objects)) {
			VideoPlayer.getInstance().mCurrentPlayPosition = VideoPlayer.getInstance().mCurrentPlayPosition == VideoPlayer.getInstance().getCurrentPosition() || VideoPlayer.getInstance().getCurrentPosition() <= 0 ? VideoPlayer.getInstance().mCurrentPlayPosition
					: VideoPlayer.getInstance().getCurrentPosition();
			// On non-TS streams a position stuck within 1000 ms of the end snaps to the duration;
			// e.g. duration 600000 and position 599200 become 600000, which then completes
			// playback when a positive mEndTimeForT is at or below it.
			if(VideoPlayer.getInstance().mCurrentPlayPosition == VideoPlayer.getInstance().getCurrentPlayPosition() && 
					(VideoPlayer.getInstance().mCurrentPlayPosition + 1000 >= VideoPlayer.getInstance().getDuration()) && !VideoPlayer.getInstance().isTsAddr())
			{
				VideoPlayer.getInstance().mCurrentPlayPosition = VideoPlayer.getInstance().getDuration();
			}	
			
		}
		// Either completes playback or, once a duration is known, moves the bar and the time label
		// to the content time without ads.
		if(VideoPlayer.getInstance().mEndTimeForT > 0 && VideoPlayer.getInstance().mCurrentPlayPosition >= VideoPlayer.getInstance().mEndTimeForT)
		{
			VideoPlayer.getInstance().onCompletion();
		}else if (VideoPlayer.getInstance().getDuration() > 0)
		{
			if (mPlayProgressBar != null) {
				mPlayProgressBar.setProgress(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				changeCurrentTimeByTouch(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
			}
		}
 	}
	@Override
	public void doDismissLoadingBar() {
		if(mLoadingBar != null && mLoadingBar.isShowing()){
			mLoadingBar.dismiss();
			mLoadingBar = null;
		}
	}
	@Override
	public void doShowLoadingBar(String message, int progressStyle,boolean indeterminate, boolean cancelable) {
		// A null or empty message is shown as an empty string.
		if(StringUtils.isEmpty(message))
			message = "";
		if(mLoadingBar == null){
			mLoadingBar = new ProgressDialog(mActivity);
		}
		mLoadingBar.getWindow().setGravity(Gravity.CENTER);
		mLoadingBar.setProgressStyle(progressStyle);
		mLoadingBar.setMessage(message);
		mLoadingBar.setIndeterminate(indeterminate);
		mLoadingBar.setCancelable(cancelable);//是否可以按返回键取消
		// Back marks the pending download sync as DONE and dismisses the dialog; menu is consumed
		// with no action; other keys return false and reach the dialog's default handling.
		mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				boolean ret = false;
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if(VideoPlayer.getInstance().getUIActionSync() != null)
						VideoPlayer.getInstance().getUIActionSync().notifyRequestStatusChanged(UIActionSyncController.SYNCDOWNLOADREQUEST,UIActionSyncController.R_STATUS.DONE);
					doDismissLoadingBar();
					ret = true;
				}else if(keyCode == KeyEvent.KEYCODE_MENU){
					
					ret = true;
				}
				return ret;
			}

		});
		mLoadingBar.show();
	}
	
	/**播放控制**/
	public void onForceResume(Message msg)
	{

		// arg1 10 resumes directly through setForcePauseForActivityStart(false); any other value
		// forces a pause.
		if(msg.arg1 == 10)
		{
			setForcePauseForActivityStart(false);
		}else
		{
			setForcePause(true);
		}	
	}
	
	/**
	 * Starts or pauses the player without checking or changing isForcePause, then refreshes the
	 * pause button image.
	 */
	private void setForcePauseForActivityStart(boolean pause) {
		if(!pause) {
			setPause(false);
			VideoPlayer.getInstance().start();
		}
		else {
			setPause(true);
			VideoPlayer.getInstance().pause();
		}
		initBtnPause();
	}
	public void alertLogin() {
		// The login popup is anchored on the control view; when playback is not paused, message
		// 541 is sent to the handler.
		LoginPopupWindow loginPopupWindow = new LoginPopupWindow(mActivity,mControlView,getHandler(),mActivity);
		loginPopupWindow.createPopupWindow();
		if(!isPause())
			getHandler().sendEmptyMessage(541);
	}
	
	public void setForcePause(boolean isPause) {
		// A false request is ignored unless a forced pause is active, so setForcePause(false) only
		// lifts a pause that setForcePause(true) set. Example: flag false and request false does
		// nothing; request true sets the flag and pauses.
		if (isForcePause || isPause) {
			isForcePause = isPause;
			onForcePause(isPause);
		}
	}
	
	public void onForcePause(boolean ifForcePause)
	{
		if (VideoPlayer.getInstance().getVideoView() == null)
			return;
		// Resumes only when no forced pause is active, the panel is paused and the argument is
		// false; every other combination logs "12" and pauses. Since setForcePause clears the flag
		// before calling here, lifting a forced pause resumes playback.
		if(!isForcePause && isPause && !ifForcePause)
		{
			VideoPlayer.getInstance().start();
			VideoPlayer.getInstance().mStartPlayTime = System.currentTimeMillis();
			setPause(false);
		}else
		{
			VideoPlayer.getInstance().addRealPlayerTime("12");
			VideoPlayer.getInstance().pause();
			setPause(true);
		}
		initBtnPause();
	}
	
	public void onClickPause(boolean isPause)
	{
		// setPause runs first and the branch reads isPause() back. Pausing logs "7", stores the
		// content time as play time, saves the record and sends 4121; resuming starts and logs
		// "8". The button image is refreshed even with no video view.
		if (VideoPlayer.getInstance().getVideoView() != null) 
		{
			setPause(isPause);
			if (isPause()) 
			{
				
				VideoPlayer.getInstance().addRealPlayerTime("7");
				VideoPlayer.getInstance().pause();
				DebugLog.log("lxj", getClass().getName() +  " onClickPause() ");
				VideoPlayer.getInstance().eObj.setPlayTime(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				PlayerDataCache.getInstance().savePlayRecord(VideoPlayer.getInstance().eObj);
				ExchangeController.getInstance().doEvent(4121, VideoPlayer.getInstance().eObj, null,Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()),false);
			} else
			{
				VideoPlayer.getInstance().start();
				VideoPlayer.getInstance().initStartPlayTime("8");
			}	
		}
		initBtnPause();
	}
	
	public void changeCurrentTimeByTouch(int process)
	{
		// Formats the millisecond value with StringUtils.stringForTime.
		if(mCurrentTime != null)
			mCurrentTime.setText(StringUtils.stringForTime(process));
	}
	 
	@Override
	public void refreshSysTime() {
		// Does nothing until initTop has found mControlTime; each call re-posts 523 in 5000 ms,
		// keeping the clock running.
		if(mControlTime != null)
		{
			mControlTime.setText(Utility.getCurrentTimeBy24Hour());
			sendEmptyMessageDelayed(523, 5000);
		}
		
	}

	@Override
	public void updateFunctionButton(boolean isAll, boolean isEpisode) {
		// Both arguments are ignored; the pastries flag is cleared and the reflection view is
		// checked again.
		RecommendFragmentView.isPastries = false;
		checkReflection();
	}

	public boolean onTouch(MotionEvent event) 
	{
		// Returns false until refreshPanelListner has created the detector on the first bottom bar
		// build; after that every event is passed to both and consumed.
		if(mGestureDetector == null)
			return false;
		mGestureDetector.onTouchEvent(event);
		if(mGestureListener != null)
			mGestureListener.onTouch(event);
		return true;
	}
	
	public void gestureDetetorShowOrHiddenPanel() 
	{
		// Toggles the panel: hides when showing, otherwise shows it again.
		if(isShowing)
			panelOnPause();
		else
			panelOnCreate(5000);
	}

	private void refreshPanelListner() {
		// Gesture objects are made once, all bound to the same handler.
		if(mGestureListener == null)
		{
			mGestureListener = new ScreenGestureDetectorListener(getHandler());
			mGestureDetector = new GestureDetector(mGestureListener);
			screenRegionalism = new ScreenRegionalism(mActivity);
		}
	}
	
	@Override
	public void initPanel(Activity mActivity) {
		// The initial UI follows player status: PLAYING_ADS shows the ad UI, any status after
		// PLAYING_ADS in enum order shows the controls, ONPREPARE shows loading only when
		// eObj.ifNullDObject() is true, and any earlier status shows loading.
		super.initPanel(mActivity);
		if (mControlView == null) {
			findView();
		}
		if(VideoPlayer.getInstance().getPlayerStatus() == PlayerStatus.PLAYING_ADS)
		{
			showOrHiddenLoading(false);
			showOrHiddenADSUI(true);
		}else if(VideoPlayer.getInstance().getPlayerStatus().ordinal() > PlayerStatus.PLAYING_ADS.ordinal())
		{
			showOrHiddenLoading(false);
			showControl();
			
		}else if(VideoPlayer.getInstance().getPlayerStatus() == PlayerStatus.ONPREPARE) 
		{
			showOrHiddenLoading(VideoPlayer.getInstance().eObj.ifNullDObject());
		}else {
			showOrHiddenLoading(true);
		}
		checkReflection();
		setUIforOEM();
	}

	@Override
	public void addComment(String comment) {
		if(mReflectionView != null) {
			mReflectionView.addComment(comment);
		}
	}
	/**第一次使用时，显示播放画面和追剧画面*/
	public void panelOnCreate(int timeout)
	{
		// The chase dialog is offered while the stored prompt flag is still false, then
		// showControl shows the bars and starts the 5000 ms hide timer.
		setShowing(true);
		/**第一次追剧列表**/
		if(!SharedPreferencesFactory.getShowChasePrompt(mActivity, false))
		{
			onShowChaseDialog(VideoPlayer.getInstance().eObj,getHandler());
		}
		showControl();	
	}
	
	public void onDraw(View videoView) {
		// Needs both eObj and the view; after loadVideo, message 4205 is sent to the handler.
		if(VideoPlayer.getInstance().eObj == null || videoView == null)
			return;
		loadVideo(videoView);
		getHandler().sendEmptyMessage(4205);

	}

	public void checkPanel() {
		checkReflection();
	}

	@Override
	public void onSound(KeyEvent event) {
		// Volume keys move the level by one step; other key codes are ignored.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			PlayTools.changeCurrentVolumeByKey(PlayTools.getCurrentVolume() + 1);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			PlayTools.changeCurrentVolumeByKey(PlayTools.getCurrentVolume() - 1);
			break;
		}
	}

	@Override
	public void initLoadingInfo() {
		setCurrentTitle();
		setLoadingInfo(false, false);
	}
	@Override
	public void setLoadingInfo(boolean showRight, boolean hidden) {
	}
	@Override
	public void showRecommendPanel()
	{
		if(mRecommendPopupWindow == null)
		{
			mRecommendPopupWindow = new RecommendPopupWindowPortrait(mActivity,this);
		}else{
			mRecommendPopupWindow.reGetViewObject();
		}
	}
	public void showReflection(boolean isShow) {
		showDebug();
	}
	@Override
	public void onPause(Object... objects) {
		// Skipped when no control view exists, since hiddenControl would build the bars from
		// mControlView.
		if(mControlView != null)
			hiddenControl();
	}
	@Override
	public void hiddenControl()
	{
		// Goes through the showOrHidden methods, which build the bars first if they do not exist
		// yet.
		showOrHiddenButtom(false);
		showOrHiddenTop(false);
	}
	@Override
	public void onDestroy() {
		// releaseVideoView(true) runs first so the play record is saved and messages are cleared
		// while views still exist; removing 523 ends the clock loop.
		RecommendFragmentView.isPastries = false;
		RecommendFragmentView.pastriesIsShow = false;
		releaseVideoView(true);
		getHandler().removeMessages(523);
		doDismissLoadingBar();
		RecommendController.getInstanse().reset();
		if(mPlayProgressBar != null)
			mPlayProgressBar.setProgress(0);
		mPlayProgressBar = null;
		if (mReflectionView != null) {
			mReflectionView.onDestroy();
			mReflectionView = null;
		}
		
		if(mRecommendPopupWindow != null) {
			mRecommendPopupWindow.destory();
			mRecommendPopupWindow = null;
		}
		
		hiddenDownLoadView();
		if(mDownLoadView != null)
		{
			mDownLoadView.destory();
			mDownLoadView = null;
		}
		
		// With mControlView null, the next initPanel calls findView again, and the null bar fields
		// make the lazy builders run again.
		mPlayBottomView = null;
		mPlayTopView= null;
		mControlView = null;
		mGestureDetector = null;

		mfragmentPortraitView = null;
		starApi = null;
		feedApi = null;
		feedPackage = null;
		mReflectionView = null;
		socialApiFactory = null;
	}

	@Override
	public void showControl() {
		showOrHiddenButtom(true);
		showOrHiddenTop(true);
		// Any ad UI is removed whenever the controls are shown.
		if(mAdsPlayerUIControl != null)
			mAdsPlayerUIControl.removeAdsUIs();
		initBtnPause();
		resetHiddenControlTime(5000);
	}
	@Override
	public void showOrHiddenLoading(boolean ishow) 
	{
		// Duration and bar are refreshed on every call, which needs eObj set, before the loading
		// view's visibility changes.
		if (mLoadingView == null) {
			mLoadingView = mControlView.findViewById(ResourcesTool.getResourceIdForID("playerloading")); 
		}
		setDuration(VideoPlayer.getInstance().getDuration());
		setProgressMax(VideoPlayer.getInstance().getDuration(),(int)VideoPlayer.getInstance().eObj.getPlayTime());
		mLoadingView.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showOrHiddenBufferPercent(int percents) {
		// The percent views are looked up on first use; 100 hides the layout and any other value
		// shows it with the percentage in its text.
		if(mTsBufferedLayout == null)
		{
			mTsBufferedLayout = (LinearLayout)mControlView.findViewById(ResourcesTool.getResourceIdForID("tsBufferedLayout"));
			mTsBufferedPercents = (TextView)mControlView.findViewById(ResourcesTool.getResourceIdForID("ts_buffered_percents"));
		}
		if(percents == 100)
		{
			mTsBufferedLayout.setVisibility(View.GONE);
		}else{
			mTsBufferedPercents.setText("正在缓冲" + percents + "% ...");
			mTsBufferedLayout.setVisibility(View.VISIBLE);
		}
	}
	public void seekTo(boolean isAds) {
		// Does nothing once the player is stopped; msgMessage only carries the target position in
		// arg1.
		if(VideoPlayer.getInstance().isStop)
			return;
		Message msgMessage = Message.obtain();
		msgMessage.what = 537;
		// A saved play time resumes there, shifted by mAdsTime; e.g. play time 120000 with
		// mAdsTime 16000 targets 136000.
		if(VideoPlayer.getInstance().eObj.getPlayTime() > 0)
		{
			msgMessage.arg1 = ((int) VideoPlayer.getInstance().eObj.getPlayTime() + VideoPlayer.getInstance().mAdsTime);
		}else {
			// With no saved time and the skip setting not "-1", getT().e_t above 0 sets
			// mEndTimeForT to e_t seconds in ms for _cid 4, 2 or 15, and s_t is read as seconds
			// (−1 when unparsable). Example: s_t "90" with mAdsTime 16000 targets 106000.
			if(VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject() && !"-1".equals(SharedPreferencesFactory.getSettingSkip(mActivity,"-1"))) {
				if(StringUtils.toLong(VideoPlayer.getInstance().eObj.getT().e_t, 0) > 0 ) 
				{
					if((VideoPlayer.getInstance().eObj.getA()._cid == 4 || VideoPlayer.getInstance().eObj.getA()._cid ==2 || VideoPlayer.getInstance().eObj.getA()._cid == 15))
					{
						VideoPlayer.getInstance().mEndTimeForT = StringUtils.toLong(VideoPlayer.getInstance().eObj.getT().e_t, 0) * 1000;
					}
				}
				VideoPlayer.getInstance().s_t = StringUtils.toInt(VideoPlayer.getInstance().eObj.getT().s_t,-1) * 1000;
			}
			msgMessage.arg1 = VideoPlayer.getInstance().mAdsTime + VideoPlayer.getInstance().s_t;
		}
		
		// During ads the target is 0, the start of the stream.
		if(isAds)
			msgMessage.arg1 = 0;
				// Before the first play the player seeks straight to the target; after it, only
				// targets past mAdsTime seek, marking the buffer as seek-caused and showing the RC
				// message with the content offset when no ad is up.
				if(!VideoPlayer.getInstance().mHasPlay)
				{
					VideoPlayer.getInstance().seekTo(msgMessage.arg1);
				}else if(msgMessage.arg1 > VideoPlayer.getInstance().mAdsTime)
				{
					isSeekToBuffer = true;
					VideoPlayer.getInstance().mCurrentPlayPosition = msgMessage.arg1;
					if(!VideoPlayer.getInstance().showAd)
						VideoPlayer.getInstance().showRCMessage(true,msgMessage.arg1 - VideoPlayer.getInstance().mAdsTime);
					VideoPlayer.getInstance().seekTo(msgMessage.arg1);
				}
				// The toast appears only for content seeks while the flow flag is set and the play
				// address contains "http".
				if(!isAds&&VideoPlayer.getInstance().getFlowFlag() && VideoPlayer.getInstance().eObj.getPlayAddr() != null && VideoPlayer.getInstance().eObj.getPlayAddr().indexOf("http") > -1)
				{
					UIUtils.toast(this.getActivity(),ResourcesTool.getResourceIdForString("direction_info_toast"));
				}
	}
	public void changeBufferedPercents(int percent)
	{
		// With no video view the percent display is hidden and nothing else runs.
		if(VideoPlayer.getInstance().getVideoView() == null)
		{
			showOrHiddenBufferPercent(100);
			return;
		}
		if(VideoPlayer.getInstance().isTsAddr())
		{
			changeTSBufferedPercents(percent);
		}else
		{
			changeMP4BufferedPercents(percent);
		}
	}
	
	private void changeMP4BufferedPercents(int percent)
	{
			// Once the loading view is hidden, a position equal to the player's is passed to
			// changeMp4OnLoading as loading. Before that, playback counts as started when the
			// player has moved past the cached position or eObj has a D object.
			if (mIsCanShowing) {
				if (VideoPlayer.getInstance().mCurrentPlayPosition == VideoPlayer
						.getInstance().getCurrentPosition()) {
					changeMp4OnLoading(true);
				} else {
					changeMp4OnLoading(false);
				}
			}else if (VideoPlayer.getInstance().getCurrentPosition() > VideoPlayer
					.getInstance().mCurrentPlayPosition
					|| !VideoPlayer.getInstance().eObj.ifNullDObject()) {
				setProgressEnable(true);
				// End times below 1000 ms or beyond the duration become the duration; e.g. 0
				// becomes a duration of 600000.
				if (VideoPlayer.getInstance().mEndTimeForT < 1000
						|| VideoPlayer.getInstance().mEndTimeForT > VideoPlayer.getInstance()
								.getDuration())
					VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance()
							.getDuration();
				VideoPlayer.getInstance().initStartPlayTime("9");
				VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				// Hiding the loading view also sets mIsCanShowing, so later calls take the first
				// branch.
				onProgressDrawing(View.GONE);
			}
	}
	@Override
	public void onProgressDrawing(int visibility)
	{
		if (mLoadingView == null) {
			mLoadingView = mControlView.findViewById(ResourcesTool.getResourceIdForID("playerloading")); 
		}
		// Only GONE counts as showing; VISIBLE or INVISIBLE clears it.
		mIsCanShowing = (visibility == View.GONE ? true : false );
		mLoadingView.setVisibility(visibility);
	}
	
	private void changeMp4OnLoading(boolean isLoading)
	{
	}
	
	public void changeTSBufferedPercents(int percents)
	{
		// The percent display appears only after the loading view is hidden, so first loading
		// shows the loading view alone.
		if(mIsCanShowing)
		{
			showOrHiddenBufferPercent(percents);
		}
		if(percents == 100)
		{
			
			// A full buffer before showing ends the first load: 545 is sent when ads are playing
			// and the position is before mAdsTime, otherwise 515. PLAYING_ADS is also set only
			// when the ad UI control exists; else the bar is enabled and status is PLAYING.
			if(!mIsCanShowing)
			{
				showDebug();
				getHandler().sendEmptyMessage(AdsClientController.getInstance().isPlayAD() && VideoPlayer.getInstance().mCurrentPlayPosition < VideoPlayer.getInstance().mAdsTime ? 545 :515);
				if(AdsClientController.getInstance().isPlayAD() && VideoPlayer.getInstance().mCurrentPlayPosition < VideoPlayer.getInstance().mAdsTime && mAdsPlayerUIControl != null)
				{
					VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING_ADS);
				}else{
					VideoPlayer.getInstance().initStartPlayTime("10");
					setProgressEnable(true);
					VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				}
				if(VideoPlayer.getInstance().mEndTimeForT < 1000L || VideoPlayer.getInstance().mEndTimeForT > VideoPlayer.getInstance().getDuration())
					VideoPlayer.getInstance().mEndTimeForT = VideoPlayer.getInstance().getDuration();
				onProgressDrawing(View.GONE);
			}else
			{
				// A full buffer while showing ends a rebuffer; a buffer caused by a seek only
				// clears isSeekToBuffer, while any other one counts as a stall.
				mStartBuffer = false;
				if(VideoPlayer.getInstance().mCurrentPlayPosition > VideoPlayer.getInstance().mAdsTime)
					VideoPlayer.getInstance().initStartPlayTime("11");
				if(isSeekToBuffer)
				{
					isSeekToBuffer = false;
				}else
				{
					if(VideoPlayer.getInstance().isPlaying())
					{
						// Stalls are counted at most once per 1000 ms; e.g. completions 400 ms
						// apart add one count, not two.
						if(System.currentTimeMillis() - VideoPlayer.getInstance().mLastBufferTime > 1000)
						{
							VideoPlayer.getInstance().mLastBufferTime = System.currentTimeMillis();
							if(VideoPlayer.getInstance().mBufferStatistics != null)
								VideoPlayer.getInstance().mBufferStatistics.updateBufferCount();
							VideoPlayer.getInstance().mBufferTimesForRateChange ++;
							// The memory tip toast is shown once, since isTip is turned off before
							// the toast.
							if(PlayerDataCache.isTip)
							{
								PlayerDataCache.isTip = false;
								UIUtils.toast(mActivity,ResourcesTool.getResourceIdForString("player_memory_tip"));
							}
							VideoPlayer.getInstance().getStat().statAddBufferTimes();
						}
					}
				}
			}
		}else
		{	
			if(mIsCanShowing)
			{
				// Below 100 while showing marks a rebuffer start, logging "8" only on its first
				// report.
				if(!mStartBuffer)
					VideoPlayer.getInstance().addRealPlayerTime("8");
				mStartBuffer = true;
			}
		}
	}
	
	public void showOrHiddenADSUI(boolean isShow)
	{
		// The bars and right panel take the opposite visibility to the ad UI.
		showOrHiddenButtom(!isShow);
		showOrHiddenTop(!isShow);
		showOrHiddenRight(!isShow);
		initAdsPanel(isShow);
	}
	
	private void initAdsPanel(boolean isShow)
	{
		// Showing ads builds a fresh AdsPlayerUIControl, seeks to 0 and starts the 545 poll;
		// hiding removes the ad views, seeks to the content start, sends 515 and sets PLAYING.
		if(isShow)
		{
			if(mAdsUIsLayout == null)
			{
				mAdsUIsLayout = (RelativeLayout)mControlView.findViewById(ResourcesTool.getResourceIdForID("adsUIsLayout"));
			}
			VideoPlayer.getInstance().showAd = true;
			VideoPlayer.getInstance().getStat().setIsAd();
			mAdsPlayerUIControl = new AdsPlayerUIControl(mAdsUIsLayout, mActivity,getHandler(),false);
			// The ad lead time plus 1000 ms becomes the content offset; e.g. 15000 gives mAdsTime
			// 16000, which the progress bar and seekTo subtract or add.
			VideoPlayer.getInstance().mAdsTime = mAdsPlayerUIControl.getAdsPreTime() + 1000;
			seekTo(true);
			getHandler().sendEmptyMessage(545);
			mAdsPlayerUIControl.showAdsUIs();
		}else
		{
			if(mAdsPlayerUIControl != null)
				mAdsPlayerUIControl.removeAdsUIs();
			seekTo(false);
			getHandler().sendEmptyMessage(515);
			VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
			resetHiddenControlTime(5000);
		}
	}
	@Override
	public void changeAdsTime() {
		// Polled through message 545 while ads run; nothing happens when no ad control exists or
		// the player is stopped.
		if(mAdsPlayerUIControl != null && !VideoPlayer.getInstance().isStop)
		{
			if(adsPlayCompletion())
			{
				// On completion the ad state is cleared and the panel switches to content; event
				// 4124 follows while the chase prompt has not been shown and the client type is
				// not MUSIC.
				AdsPlayerController.getInstance().clear();
				VideoPlayer.getInstance().showAd = false;
				VideoPlayer.getInstance().initStartPlayTime("12");
				getHandler().removeMessages(545);
				showOrHiddenADSUI(false);
				getHandler().sendEmptyMessage(515);
				VideoPlayer.getInstance().setPlayerStatus(PlayerStatus.PLAYING);
				if(!SharedPreferencesFactory.getShowChasePrompt(this.mActivity, false) && QYVedioLib.getInstance().getClientType() != Constants.CLIENT_TYPE.MUSIC)
				{
					ExchangeController.getInstance().doEvent(4124, VideoPlayer.getInstance().eObj, VideoPlayer.getInstance().mControllerHandler);
				}
			}else
			{
				// Until done, the poll repeats every 300 ms and the ad countdown gets the player's
				// position.
				getHandler().sendEmptyMessageDelayed(545, 300);	
				VideoPlayer.getInstance().mCurrentPlayPosition = VideoPlayer.getInstance().getCurrentPosition();
				mAdsPlayerUIControl.updateCurrentTime(VideoPlayer.getInstance().mCurrentPlayPosition);
			}
		}
	}
	
	@Override
	public void updateCurrentTime(int position) {
		DebugLog.log("lxj", getClass().getName() +"::updateCurrentTime::" + VideoPlayer.getInstance().mCurrentPlayPosition + "::" + position);
		mAdsPlayerUIControl.updateCurrentTime(position);
		DebugLog.log("lxj", getClass().getName() +"::updateCurrentTime2::" + VideoPlayer.getInstance().mCurrentPlayPosition + "::" + position);
	}
	
	public boolean adsPlayCompletion() {
		// With no ad control the ads count as completed.
		return (mAdsPlayerUIControl != null ? mAdsPlayerUIControl.adsPlayCompletion(): true);
	}
	
	private void setProgressMax(int mMax,int mCurrentProgress)
	{
		// Does nothing until initButtom has found the bar.
		if(mPlayProgressBar != null)
		{
			mPlayProgressBar.setMax(mMax);
			mPlayProgressBar.setProgress(mCurrentProgress);
		}
	}
	
	@Override
	public void updatePanelByAlbumSuccess() {
		showOrHiddenTop(true);
		showOrHiddenRight(true);
		setCurrentTitle();
		updateFavorStatus();
		updateDownloadStatus();
		checkReflection();
	}

	@Override
	public void updateFavorStatus() {
		if(mBtnFavorChase != null) {
			// Not selected when there is no A object; otherwise the favor lookup uses the album id
			// and the T id, or "-1" when there is no T.
			mBtnFavorChase
					.setSelected(VideoPlayer.getInstance().eObj.ifNullAObject() ? false
							: VideoPlayer.getInstance().onCheckAlbumHasFavor(VideoPlayer.getInstance().eObj.getA()._id,VideoPlayer.getInstance().eObj.getT() != null ? VideoPlayer.getInstance().eObj.getT()._id : "-1"));
		}
	}
	protected void showDownload(String str)
	{
		if(mBtnDownLoad != null)
		{
			// The drawable name given is resolved to a resource id and set as the button
			// background.
			mBtnDownLoad.setBackgroundDrawable(QYVedioLib.s_globalContext.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable(str)));
		}
	}
	public void updateDownloadStatus() {
		/** 加下载许可权限 **/
		if (mBtnDownLoad == null)
			return;
		// The button is dimmed to 0.3 and made unclickable when eObj is null, or when T and A
		// exist but there is no D object and getA()._dl is not 1.
		if (VideoPlayer.getInstance().eObj == null
				||
				(!VideoPlayer.getInstance().eObj.ifNullTObject()&&
						!VideoPlayer.getInstance().eObj.ifNullAObject() &&
						(VideoPlayer.getInstance().eObj.ifNullDObject()&&
						VideoPlayer.getInstance().eObj.getA()._dl !=1)
						)) {
			showDownload("play_btn_download_no");
			mBtnDownLoad.setClickable(false);
			mBtnDownLoad.setAlpha(0.3f);
			return;
		}
		// It is also disabled when either T or A is missing, so the code below can read both.
		if(VideoPlayer.getInstance().eObj.ifNullTObject()||
				VideoPlayer.getInstance().eObj.ifNullAObject())
		{
			showDownload("play_btn_download_no");
			mBtnDownLoad.setClickable(false);
			mBtnDownLoad.setAlpha(0.3f);
			return;
		}
		String albumId = VideoPlayer.getInstance().eObj.getT().albumid;
		if (mReflectionView != null && mReflectionView.checkEpisode()) {
			boolean isAlbumHasDownload ;
			int cid = VideoPlayer.getInstance().eObj.getA()._cid;
			// _cid 6 or 14 checks finished downloads by getA().clm; other values check by the T
			// album id.
			if(6 == cid || 14 == cid)
			{
				isAlbumHasDownload = PlayerDataCache.getInstance().hasFinishedDownloadByClm(VideoPlayer.getInstance().eObj.getA().clm);
			}else
			{
				isAlbumHasDownload = PlayerDataCache.getInstance().hasDownload(albumId);
			}
			
			if (isAlbumHasDownload || !VideoPlayer.getInstance().eObj.ifNullDObject()) {
				showDownload("play_btn_downloading_bg");
			} else {
				showDownload("play_btn_download_bg");
			}
			
			// Episode mode shows the downloading image when the album has a download or a D object
			// exists, and always opens the popup.
			mBtnDownLoad.setOnClickListener(playControlDownLoadClickListener);
			mBtnDownLoad.setClickable(true);
			mBtnDownLoad.setAlpha(1.0f);
		} else {
			// Tag 1 keeps the "already" image; otherwise a D object means already downloaded and
			// disabled, and its absence enables the single-item listener.
			if((mBtnDownLoad.getTag() != null) && ((Integer)mBtnDownLoad.getTag()) == 1)
			{
				showDownload("play_btn_download_already_bg");
			}else {
				String tvId = VideoPlayer.getInstance().eObj.getT()._id;
				
				PlayerDataCache.getInstance().hasDownloadItem(albumId,tvId);
				
				if (!VideoPlayer.getInstance().eObj.ifNullDObject()) {
					showDownload("play_btn_download_already_bg");
					mBtnDownLoad.setClickable(false);
					mBtnDownLoad.setAlpha(0.3f);
				} else {
					
					showDownload("play_btn_download_bg");
					mBtnDownLoad.setClickable(true);
					mBtnDownLoad.setAlpha(1.0f);
					mBtnDownLoad.setOnClickListener(playControlDownLoadClickListener_Single);
				}
			}
		}
	}

	@Override
	public boolean releaseVideoView(boolean isRemoveCallBack) {
		// Pauses first so the saved position below matches where playback stopped.
		VideoPlayer.getInstance().pause();
		VideoPlayer.getInstance().isShowWebView = false;
		showOrHiddenBufferPercent(100);
		if(mAdsPlayerUIControl != null)
			mAdsPlayerUIControl.removeAdsUIs();
		boolean isKillProcessFromaladdinv1 = false;
		// The weixin, baidu and soso source cases set a flag that is passed to event 4121 and
		// collectVV; the source is reset to BaseLine afterwards.
		switch(VideoPlayer.getInstance().mFromSource)
		{
		case weixin:
		case baidu:
		case soso:
			isKillProcessFromaladdinv1 = true;
			break;
		default:
			break;
		}
		if(VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject() && !VideoPlayer.getInstance().eObj.ifNullAObject())
		{
			// Buffer statistics are posted once as a ping-back with the played duration and then
			// cleared, so a second release sends nothing.
			if(VideoPlayer.getInstance().getBufferStatistics() != null)
			{
				VideoPlayer.getInstance().getBufferStatistics().setPlayDuration(Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()));
				VideoPlayer.getInstance().getRequestController().addPingbackTask(new PingBackTask(URLConstants.getKDB_LOG_URI(), 2, VideoPlayer.getInstance().getBufferStatistics().toString()));
				VideoPlayer.getInstance().setBufferStatistics(null);
			}
			// A play record is saved only when the content time is above 0.
			if(VideoPlayer.getInstance().getCurrtentTimeWithoutAds() > 0)
			{
				VideoPlayer.getInstance().eObj.setPlayTime(VideoPlayer.getInstance().getCurrtentTimeWithoutAds());
				PlayerDataCache.getInstance().savePlayRecord(VideoPlayer.getInstance().eObj);
				ExchangeController.getInstance().doEvent(4121, VideoPlayer.getInstance().eObj, null,Long.parseLong("" + VideoPlayer.getInstance().getCurrtentTimeWithoutAds()),isKillProcessFromaladdinv1);
			}
		}
		VideoPlayer.getInstance().collectVV(true,isKillProcessFromaladdinv1);
		mIsCanShowing = false;
		VideoPlayer.getInstance().mFromSource = FromSource.BaseLine;
		// Pause and play flags are reset so the next play starts with the pause image.
		setPause(false);
		setPlaying(true);
		initBtnPause();
		if(feedThread != null && feedThread.isAlive())
			feedThread.interrupt();
		if(starThread != null && starThread.isAlive())
			starThread.interrupt();
		if(getHandler() != null) {
			// Pending handler messages are removed so none fire against the released player.
			getHandler().removeMessages(545);
			getHandler().removeMessages(529);
			getHandler().removeMessages(552);
			getHandler().removeMessages(553);
			getHandler().removeMessages(515);
			getHandler().removeMessages(554);
			getHandler().removeMessages(559);
			getHandler().removeMessages(558);
			getHandler().removeMessages(535);
			getHandler().removeMessages(534);
			getHandler().removeMessages(527);
			getHandler().removeMessages(528);
			getHandler().removeMessages(532);
			getHandler().removeMessages(531);
			getHandler().removeMessages(557);
			getHandler().removeMessages(4114);
			getHandler().removeMessages(4112);
		}
		if(VideoPlayer.getInstance().getVideoView() != null)
			VideoPlayer.getInstance().stopPlayback(isRemoveCallBack);
		VideoPlayer.getInstance().disableGravityDetector();
		// Set so the first buffer completion after the next load and display is not counted as a
		// stall.
		isSeekToBuffer = true;
		
		return true;
	}

	private void initBtnPause() {
		// Paused shows "play_ctrl_player"; playing shows "play_ctrl_pause".
		if(mBtnPause != null)
			mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(isPause ? "play_ctrl_player" : "play_ctrl_pause"));
	}

	public AdsPlayerUIControl getAdsPlayerUIControl()
	{
		return mAdsPlayerUIControl;
	}
	
	public void upDatePanelByOnPrepare()
	{
		// After prepare the loading view goes away, ad presence is checked, and either the ad UI
		// or the controls appear.
		showOrHiddenLoading(false);
		checkContainerADS();
		showOrHiddenADSUI(isContainerADS());
	}
	
	public void setPlaySeekBarCtrlListening(SeekBar.OnSeekBarChangeListener l)
	{
		// Does nothing until initButtom has found the bar.
		if(mPlayProgressBar != null)
			mPlayProgressBar.setOnSeekBarChangeListener(l);
	}
	
	public void setProgressEnable(boolean enable)
	{
		if(mPlayProgressBar != null)
			mPlayProgressBar.setEnabled(enable);
	}
	
	public void setTitle(String mTitle)
	{
		// Empty titles are ignored, keeping the old text; the string "null" in any case clears the
		// label.
		if((mCurrentTitle != null)&&!StringUtils.isEmpty(mTitle)){
			if (mTitle == null || "".equals(mTitle) || "null".equalsIgnoreCase(mTitle)) {
				mCurrentTitle.setText("");	
			} else {
				mCurrentTitle.setText(mTitle);
			}
		}	
	}
	
	public FeedApi getFeedApi()
	{
		// onDestroy sets feedApi to null, so this returns null afterwards.
		return feedApi;
	}
}
