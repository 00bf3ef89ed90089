/*
 * Drives one VideoPlayer and its ad UI on behalf of a host Activity. The host forwards its
 * lifecycle callbacks, supplies a view to play in and registers a listener, and the facade passes
 * each on to the VideoPlayer, PpsPlayController, PlayerConfig and QYAdUiController.
 * onLifeCycleCreate must run first because it records the Activity that later calls use, clears
 * the view fields and parses the launch Intent. A video view must then be set, which creates the
 * ad controller that supplies the advertising listener. onLifeCycleDesotry releases the player and
 * drops the singleton, so the next getInstance returns a new facade.
 */
package org.teldetix.video.facede;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.teldetix.video.ad.ui.AdUIRefreshHandler;
import org.teldetix.video.ad.ui.QYAdUiController;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.event.PlayerSelfListenerAdapter;
import org.teldetix.video.event.PlayerSimpleListenerAdapter;
import org.teldetix.video.event.QYVideoPlayerCommonListener;
import org.teldetix.video.event.QYVideoPlayerSelfListener;
import org.teldetix.video.event.QYVideoPlayerSimpleListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.playback.PlaySource;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlayerStatistics;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PpsPlayController;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.PlayerToUserParams;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.library.CoreLoader;
import org.velreren.android.video.controllerlayer.utils.P2PTools;

import tv.pps.jnimodule.localserver.EmsVodInterface;

/**
 * 外联播放器对外接口
 * 
 */
public class QYPlayerFacade implements IQYPlayer
{
	private Context mContext;

	private Activity mActivity;

	/**
	 * Normalized by setVideoPlayerListener; handed to the VideoPlayer and to each ad controller
	 * created later.
	 */
	private AbsQYVideoPlayerListener mQYVideoPlayerListener;

	/**
	 * The child with id "video_view" inside mVideoContainer, passed to the player as its anchor.
	 */
	private ViewGroup mAnchor;

	private View mVideoRoot;

	/**
	 * The QIYIVideoView itself; the ad controller is built on it.
	 */
	private View mVideoContainer;

	/**
	 * Created lazily; set to null on create and on destroy, and replaced in onLifeCycleNewIntent
	 * when it has been recycled.
	 */
	private QYAdUiController mQyAdUiController;

	/**
	 * Makes onLifeCycleResume do its work once per pause; onLifeCyclePause clears it.
	 */
	private boolean isHaveDealwithPlayerResume = false;

	QYPlayerFacade()
	{
	}

	/**
	 * Builds a controller only when none exists, so repeated view setup keeps the same one; it
	 * needs mActivity and mVideoContainer, so it must follow onLifeCycleCreate and a view
	 * assignment.
	 */
	private void createAdUiController()
	{
		if (null == mQyAdUiController) {
			mQyAdUiController = new QYAdUiController(mActivity,
					mVideoContainer);
			mQyAdUiController
					.setmQYVideoPlayerListener(mQYVideoPlayerListener);
			mQyAdUiController.onActivityCreate();
		}
	}

	public static IQYPlayer getInstance()
	{
		if (null == SingleHolder.instance) {
			SingleHolder.instance = new QYPlayerFacade();
		}
		return SingleHolder.instance;
	}

	/**
	 * 设置播放涵载器
	 */
	private void setVideoviewAnchor(ViewGroup anchor, View rootView)
	{
		if (null == anchor) {
			throw new NullPointerException(
					"video anchor area can't be null !!");
		}
		this.mAnchor = anchor;
		this.mVideoRoot = rootView;
		// The ad controller has to exist before its advertising listener can be handed to the
		// player.
		createAdUiController();
		VideoPlayer.getInstance().setAdvertisingListener(
				mQyAdUiController.getmQYAdvertisingListener());
		VideoPlayer.getInstance().setVideoAnchor(anchor, rootView);
	}

	@Override
	public int getPlayProgress()
	{
		return VideoPlayer.getInstance().getRealPosition();
	}

	@Override
	public int getVideoDuration()
	{
		return VideoPlayer.getInstance().getMainVideoDuration();
	}

	@Override
	public int getVideoHeight()
	{
		return VideoPlayer.getInstance().getCurrentState();
	}

	@Override
	public int getVideoWidth()
	{
		return VideoPlayer.getInstance().getBufferPosition();
	}

	@Override
	public boolean isPlaying()
	{
		return VideoPlayer.getInstance().isPlaying();
	}

	@Override
	public void onConfigurationChanged(boolean isLandscape)
	{
		if (isLandscape) {
			VideoPlayer.getInstance().onLandscape();
		} else {
			VideoPlayer.getInstance().onPortrait();
		}
	}

	@Override
	public boolean onKeyVolume(KeyEvent _event)
	{
		// Returns false while no ad controller exists, i.e. before any video view has been set.
		return null != mQyAdUiController ? mQyAdUiController
				.onKeyVolumeMethod(_event) : false;
	}

	@Override
	public void onLifeCycleCreate(Activity activity)
	{
		this.mActivity = activity;
		this.mContext = activity.getApplicationContext();

		// When the native EMS library did not load, the current play core is set to "4".
		if (!EmsVodInterface.isLoadLibraryOK)
			QYVideoLib.current_play_core = "4";
		PpsPlayController.getInstance().onCreate();
		P2PTools.initP2P(this.mActivity.getApplicationContext(),
				Utility.getCpuClock());

		// The download service is bound only once PlayerConfig reports completion, by dispatching
		// the bind action with the params wrapped in a one-element array.
		if (PlayerConfig.getInstance().getCompleted()) {
			// 初始化下载SDK
			PlayerToDownloadParams params = new PlayerToDownloadParams(
					PlayerToDownloadParams.ACTION.onBindDownloadService);
			params.setContext(activity);
			PlaybackManager.getInstance().dispatch(4287,
					null, null, new Object[] { params });
		}

		// Views and the ad controller left over from a previous Activity are dropped, so they get
		// rebuilt against this one.
		mAnchor = null;
		mVideoRoot = null;
		mVideoContainer = null;
		mQyAdUiController = null;

		VideoPlayer.getInstance().clearLogic();

		// 获得对象
		VideoPlayer.getInstance().init(mActivity, mActivity);
		PlayExtraObject playExtra = VideoPlayer.getInstance().parseIntent(
				mActivity, mActivity.getIntent());
		// With no play data parsed from the Intent, a placeholder with a four-slot statistics
		// array is used and the play mode becomes third-party video.
		if (null == playExtra) {
			playExtra = new PlayExtraObject();
			playExtra.setForStatistics(new Object[4]);
			PlayerConfig.getInstance().setPlayMode(
					PlaySource.thridPartnerVideo);
		}

		VideoPlayer.getInstance().playExtra = playExtra;
		// An unplayable intent finishes the Activity and skips the window, core and play-core
		// setup below; the view state has already been cleared by then.
		if (!VideoPlayer.getInstance().isIntentPlayable()) {
			mActivity.finish();
			return;
		}

		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		QYVideoLib.resetAlbumIdAndTvId();
		// The core loader enters player mode before the play core is switched; onLifeCycleDesotry
		// calls exitPlayer to match.
		CoreLoader.getInstance().enterPlayer();

		VideoPlayer.getInstance().switchPlayCore();
	}

	@Override
	public void onLifeCycleDesotry()
	{
		CoreLoader.getInstance().exitPlayer();

		// Order on destroy: leave the core player, pause the ad webview, stop playback with reason
		// 3 unless it is already stopped, then release the player and shut down the controllers.
		if (null != VideoPlayer.getInstance().adsController) {
			VideoPlayer.getInstance().adsController
					.opreateForWebviewPauseOrResume(true);
		}

		if (!PlayControlLogic.getInstance().isHaveStop())
			VideoPlayer.getInstance().stopPlayback(3);
		VideoPlayer.getInstance().release();

		PpsPlayController.getInstance().onDestroy();

		AdUIRefreshHandler.getInstance().onDestory();

		mAnchor = null;
		mVideoRoot = null;
		mVideoContainer = null;
		mQyAdUiController = null;
		// Clearing the holder makes the next getInstance build a new facade.
		SingleHolder.instance = null;
	}

	@Override
	public boolean onLifeCycleNewIntent(Intent intent)
	{
		PlayExtraObject playExtra = VideoPlayer.getInstance().parseIntent(
				mActivity, intent);
		// The ad controller is recreated when it is missing or recycled, so the advertising
		// listener registered below comes from a live controller.
		if (null == mQyAdUiController || mQyAdUiController.isHaveRecycle()) {
			mQyAdUiController = null;
			createAdUiController();
		}
		boolean flag = false;
		// Returns true only when the new intent is playable and holds a different video; the same
		// video leaves the current playback untouched.
		if (playExtra != null && VideoPlayer.getInstance().isIntentPlayable()) {
			if (!PlayerUtils.isSameVideo(VideoPlayer.getInstance().playExtra,
					playExtra)) {
				flag = true;
				VideoPlayer.getInstance().stopPlayback(9);
				// The paused flag is read before the player is cleared and re-initialized and
				// written back afterwards, so the switch keeps the paused state it had.
				boolean pause_status = PlayerConfig.getInstance().getPaused();

				VideoPlayer.getInstance().clearLogic();
				VideoPlayer.getInstance().clearAlbumController();

				VideoPlayer.getInstance().playExtra = playExtra;
				VideoPlayer.getInstance().init(mActivity,
						mActivity.getApplicationContext());

				PlayerConfig.getInstance().setPaused(pause_status);
				// Listener, advertising listener and anchor are registered again on the
				// re-initialized player from the facade's stored fields.
				VideoPlayer.getInstance().setPlayerListener(
						mQYVideoPlayerListener);
				VideoPlayer.getInstance().setAdvertisingListener(
						mQyAdUiController.getmQYAdvertisingListener());
				VideoPlayer.getInstance()
						.setVideoAnchor(mAnchor, mVideoRoot);
			}
		}

		return flag;
	}

	@Override
	public void onLifeCyclePause()
	{
		isHaveDealwithPlayerResume = false;
		// Auto-next is turned on while paused and off again in onLifeCycleResume.
		PlayerConfig.getInstance().setAutoNext(true);
		PpsPlayController.getInstance().onPause();
		VideoPlayer.getInstance().onActivityPause();

		// Missing play data and an ifNullTObject result are both treated as having no data; only
		// with data does pause consider P2P, the ad webview and full screen.
		if (VideoPlayer.getInstance().playExtra == null
				|| VideoPlayer.getInstance().playExtra.ifNullTObject()) {
			AppLog.log("qiyippsplay", "生命周期", "播放数据还没有拿到就 pause,或者simple模式下暂停");
		} else { // 有播放数据 eObj 则判断是否需要暂停奇异P2P
			AppLog.log("qiyippsplay", "生命周期", "有播放数据时，_T不为空 ");
			if (PlaybackSession.getInstance().getUrl() != null
					&& PlaybackSession.getInstance().getUrl()
							.indexOf("127.0.0.1") > -1
					&& (PlayerType2.QIYI_TS == PlayControlLogic
							.getInstance().getCurrentPlayMode() 
							|| PlayerType2.QIYI_TS_HARDWARE == PlayControlLogic
							.getInstance().getCurrentPlayMode())) {
				AppLog.log("qiyippsplay", "生命周期", "使用了奇异p2p,需要暂停");
				P2PTools.pauseP2P();
			}

			if (null != VideoPlayer.getInstance().adsController) {
				VideoPlayer.getInstance().adsController
						.opreateForWebviewPauseOrResume(true);
			}
			PlayerConfig.getInstance().setFullScreen(true);
		}

		if (null != mQyAdUiController) {
			mQyAdUiController.onActivityPause();
		}
	}

	@Override
	public void onLifeCycleResume()
	{
		// Repeated resumes without an onLifeCyclePause in between do nothing.
		if (!isHaveDealwithPlayerResume) {
			isHaveDealwithPlayerResume = true;

			PlayerConfig.getInstance().setAutoNext(false);
			PpsPlayController.getInstance().onResume();

			PlayerStatistics.getInstance().resetBufferFlag();
			if (VideoPlayer.getInstance().playExtra == null) {
				// do nothing
			} else {
				AppLog.log("qiyippsplay", "生命周期",
						"播放数据 eObj 不为空，进入播放");
				// A non-empty vid and a non-VIP user show loading and dispatch a login-on-play
				// action with the vid as the auth cookie. The vid is then cleared, so the next
				// resume takes the normal branch, which resumes playback and starts the play-time
				// statistic at "0".
				if (!TextUtils.isEmpty(PlayerConfig.getInstance().getVid())
						&& !UserTools.isVip(null)) {
					VideoPlayer.getInstance().showLoading();
					PlayerToUserParams params = new PlayerToUserParams(
							PlayerToUserParams.ACTION.dologinOnPlay);
					params.setAuthCookie(PlayerConfig.getInstance().getVid());
					PlaybackManager.getInstance().dispatch(4293,
							null, null, new Object[] { params });
					PlayerConfig.getInstance().setVid(null);
				} else {
					// 正常在线 恢复播放
					VideoPlayer.getInstance().onResume();
					PlayerStatistics.getInstance().initStartPlayTime("0");
				}
			}

			// Clarity is reset to 0 on every resume that gets past the guard.
			VideoUiStats.getInstance().setClarity(0);

			if (null != mQyAdUiController) {
				mQyAdUiController.onActivityResume();
			}
		}
	}

	@Override
	public void onLifeCycleStart()
	{
		PpsPlayController.getInstance().onStart();
	}

	@Override
	public void onLifeCycleStop()
	{
		PpsPlayController.getInstance().onStop();
		// Stopping also stops the real-URL P2P transfer.
		VideoPlayer.getInstance().stopRealUrlP2P();
	}

	@Override
	public void setPlayTime(int playTime)
	{
		AppLog.log("qiyippsplay", "历史记录", "外部设置历史记录是: " + playTime);
		// Only stored in PlayerConfig as the seek position.
		PlayerConfig.getInstance().setSeekPosition(playTime);
	}

	@Override
	public void setQYVideoview(QIYIVideoView qyView, View rootView)
	{
		if (null == qyView) {
			throw new NullPointerException("qyView can't be null !!");
		}
		this.mVideoContainer = qyView;
		// The anchor is looked up by the resource name "video_view"; if the view has no such
		// child, findViewById gives null and setVideoviewAnchor throws NullPointerException.
		this.mAnchor = (ViewGroup) qyView.findViewById(PlayErrorMessages
				.getIdRes("video_view"));
		setVideoviewAnchor(mAnchor, rootView);
	}

	@Override
	public void setQYVideoviewAnchor(ViewGroup anchor, View rootView)
	{
		if (null == anchor) {
			throw new NullPointerException(
					"video anchor area can't be null !!");
		}
		// Empties the host's anchor and adds a full-size QIYIVideoView, built with the app
		// facade's context rather than the Activity.
		anchor.removeAllViews();
		QIYIVideoView videoView = new QIYIVideoView(QYAppFacede
				.getInstance().getContext());
		anchor.addView(videoView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.mVideoContainer = videoView;
		this.mAnchor = (ViewGroup) videoView.findViewById(PlayErrorMessages
				.getIdRes("video_view"));
		setVideoviewAnchor(mAnchor, rootView);
	}

	@Override
	public void setVideoPlayerListener(QYVideoPlayerCommonListener listener)
	{
		// Each of the three listener kinds is adapted to AbsQYVideoPlayerListener. A null or other
		// type keeps the previous listener, and that listener is still sent again to the ad
		// controller and the player.
		if (listener instanceof AbsQYVideoPlayerListener) {
			this.mQYVideoPlayerListener = (AbsQYVideoPlayerListener) listener;
		} else if (listener instanceof QYVideoPlayerSelfListener) {
			this.mQYVideoPlayerListener = new PlayerSelfListenerAdapter(
					(QYVideoPlayerSelfListener) listener);
		} else if (listener instanceof QYVideoPlayerSimpleListener) {
			this.mQYVideoPlayerListener = new PlayerSimpleListenerAdapter(
					(QYVideoPlayerSimpleListener) listener);
		}
		if (null != mQyAdUiController) {
			mQyAdUiController
					.setmQYVideoPlayerListener(mQYVideoPlayerListener);
		}
		VideoPlayer.getInstance().setPlayerListener(mQYVideoPlayerListener);
	}

	private static class SingleHolder
	{
		/**
		 * Created as soon as the class loads; getInstance creates a new one only after destroy has
		 * cleared it.
		 */
		static IQYPlayer instance = new QYPlayerFacade();

		private SingleHolder()
		{
		}
	}
}
