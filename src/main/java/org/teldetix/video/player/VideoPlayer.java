/*
 * Drives one player page from data lookup to teardown. The constructor stores the single shared
 * instance, and initVideoPlayer binds the activity and screen sizes. init then runs initData and
 * initPlayerData. The address comes in one of three ways: it is already known, the logic layer's
 * proxy returns it to mInitDataHandler, or getAlbum and changeRateForMp4URL resolve it, with
 * results posted to mControllerHandler. playVideo builds the PlayerController and hands it the
 * address. onPrepared seeks and starts playback, and onCompletion(Message) picks the next video.
 * Most methods read and change the shared eObj/playExtra, mCurrentPlayPosition and mStatObj, and
 * the lifecycle methods save the position and register or drop broadcast receivers.
 */
package org.teldetix.video.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import hessian._A;
import hessian._R;
import hessian._T;

import org.teldetix.video.constants.FromSource;
import org.teldetix.video.constants.PlayerInterfaceMSG;
import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.controller.PlayerController;
import org.teldetix.video.controller.UIActionSyncController;
import org.teldetix.video.controller.kdb.BufferStatistics;
import org.teldetix.video.controller.kdb.RequestController;
import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.handler.ControllerHandler;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.receiver.BatteryChangedReceiver;
import org.teldetix.video.player.receiver.HomeKeyEventBroadCastReceiver;
import org.teldetix.video.realaddr.Mp4RealAddrTask;
import org.teldetix.video.tools.GravityDetector;
import org.teldetix.video.ui.AbstractContrlPanel;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.PanelLandController;
import org.teldetix.video.ui.PanelPortraitController;
import org.teldetix.video.ui.ReflactionFragment;
import org.teldetix.video.ui.UIRefreshHandler;
import org.teldetix.video.vvstat.Stat;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetAlbum;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

/**
 * 旧版播放器：播放页(PlayerActivity)的播放流程控制。视频控件由 PlayerController 封装，
 * 其回调经 ControllerHandler 回到这里；界面由 mPanelController(横竖屏面板)刷新。
 */
public class VideoPlayer {
	private static final String TAG = "VideoPlayer";

	/**
	 * The single shared instance. The constructor sets it, and onDestory clears it only when the
	 * destroyed player is still the current one.
	 */
	private static VideoPlayer mVideoPlayer;

	/**
	 * initData and onInitData point eObj and playExtra at the same object. playNextVideo may swap
	 * eObj first, and initData then re-aligns playExtra.
	 */
	public PlayExtraObject eObj;
	public PlayExtraObject playExtra;

	/**
	 * Last known play position. getCurrentPlayPosition falls back to it when the controller
	 * reports 0, and onPrepared and onResume seek to it.
	 */
	public int mCurrentPlayPosition;
	/**
	 * Subtracted from the position in getCurrtentTimeWithoutAds, and reset to 0 for each next
	 * video.
	 */
	public int mAdsTime;
	public int s_t;
	public int press;
	public long mEndTimeForT;
	public long mLastBufferTime;
	/**
	 * Wall-clock start of the current real-play span; 0 means no span is open.
	 */
	public long mStartPlayTime;
	public int mBufferTimesForRateChange;
	public boolean showAd;
	public boolean isShowWebView;
	public boolean isStop;
	public boolean isScreenLock;
	public boolean isSimpleStyle;
	public boolean isPreLoadNextTV;
	public boolean isShowPastries;
	public boolean mHasPlay;
	/**
	 * Last address given to the player; isTsAddr and getPlayType derive the decoder type from it.
	 */
	public String playAddr = "";
	public String currentAlbumid = "";
	public FromSource mFromSource = FromSource.BaseLine;
	public BufferStatistics mBufferStatistics;

	public PanelControllerAbstract mPanelController;
	public PanelLandController mPanelLandController;
	public PanelPortraitController mPanelPortraitController;
	public ControllerHandler mControllerHandler;

	public int PortWidth;
	public int PortHeight;
	public int LandWidth;
	public int LandHeight;

	protected static RequestController sRequestController;
	protected Activity mActivity;
	protected Context mContext;
	protected AbstractContrlPanel mControlPanel;
	protected UIRefreshHandler myUpdateTimeHandler;
	protected ReflactionFragment mReflectionView;
	/**
	 * Starts at GETADDR. onPause leaves GETADDR in place instead of turning it into PAUSE.
	 */
	protected PlayerStatus mCurrentPlayerStatus = PlayerStatus.GETADDR;
	protected int mCurrentScreenSize;
	protected UIActionSyncController mSyncRequest;
	protected PlayerController mPlayerController;
	protected Stat mStatObj;
	protected AlertDialog mAlertDialog;
	protected long mStartTime;
	/**
	 * When false, onResume returns at once, so it neither registers receivers nor restarts
	 * playback.
	 */
	protected boolean canPlayOnResume = true;
	protected boolean isRequest;
	protected boolean isInit;
	protected boolean mScreenLocked;
	protected BroadcastReceiver mNetWorkReciever;
	protected BatteryChangedReceiver mBatteryChangedReceiver;
	protected HomeKeyEventBroadCastReceiver mHomeKeyReciever;
	private PlayerStatusChangeListener mStatusListener;
	private GravityDetector mGravityDetector;
	private int mCurRateType;
	private boolean mFlowFlag;
	/**
	 * Receivers currently registered with the activity. registerBroadCast uses it to skip
	 * duplicates, and unRegisterBroadcast empties it.
	 */
	private final java.util.List<BroadcastReceiver> mRegistered = new java.util.ArrayList<BroadcastReceiver>();

	// 解锁后继续播放
	protected BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unlockReceiverMethod();
		}
	};
	// 锁屏时暂停
	protected BroadcastReceiver lockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// onPause unregisters every receiver and clears mRegistered, including unlockReceiver.
			// unlockReceiver is therefore registered again afterwards, so that unlocking still
			// resumes playback.
			mScreenLocked = true;
			onPause();
			registerBroadCast(unlockReceiver, Intent.ACTION_USER_PRESENT);
		}
	};
	// 安装应用时退出播放
	protected BroadcastReceiver finishAppReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onDestroyVideo(true);
			if (mActivity != null)
				mActivity.finish();
		}
	};

	protected VideoPlayer() {
		// getInstance calls this constructor on first use, so a subclass instance built directly
		// also becomes the shared one.
		mVideoPlayer = this;
	}

	public static VideoPlayer getInstance() {
		if (mVideoPlayer == null)
			new VideoPlayer();
		return mVideoPlayer;
	}

	public void initVideoPlayer(Activity activity, Context context) {
		mActivity = activity;
		mContext = context;
		mStartTime = System.currentTimeMillis();
		// The shorter side is portrait width and landscape height, whatever the current
		// orientation. For example, 1920x1080 or 1080x1920 both give PortWidth=LandHeight=1080 and
		// PortHeight=LandWidth=1920.
		int w = ScreenTools.getWidth(activity), h = ScreenTools.getHeight(activity);
		PortWidth = LandHeight = Math.min(w, h);
		PortHeight = LandWidth = Math.max(w, h);
		mControllerHandler = new ControllerHandler(this);
		isInit = true;
		// eObj may still be null here; setLocalPlayAddr ignores null.
		setLocalPlayAddr(eObj);
	}

	/** 已下载的剧集播放其文件，如 SDKPlayerAgent 连播本地下一集：downloadFileDir + fileName */
	private void setLocalPlayAddr(PlayExtraObject e) {
		// Only fills an empty address and only for downloads. The two parts are joined with no
		// separator, so "/sdcard/v/" + "a.mp4" gives "/sdcard/v/a.mp4", and the directory must end
		// with one.
		if (e != null && e.ifNullPlayAddr() && !e.ifNullDObject())
			e.setPlayAddr(e.getD().downloadFileDir + e.getD().fileName);
	}

	public void init() {
		// initData must run first: it creates eObj and the stat object that initPlayerData relies
		// on.
		initData(false);
		initPlayerData(false);
	}

	/** 统计及播放位置的初始化 */
	public void initData(boolean isRefresh) {
		// An empty object keeps later calls free of null checks.
		if (eObj == null)
			eObj = new PlayExtraObject();
		playExtra = eObj;
		// A refresh keeps the current position; a fresh start takes it from the object's stored
		// play time.
		if (!isRefresh)
			mCurrentPlayPosition = (int) eObj.getPlayTime();
		// Created once per video, because clearStat nulls it so the next video builds its own. The
		// load timer restarts on every call.
		if (mStatObj == null)
			mStatObj = ExchangeController.getInstance().initStat(mContext, eObj, !eObj.ifNullDObject());
		mStatObj.statLoadTimeOnStartLoad();
	}

	/**
	 * 已有地址（非下载）时直接播放；否则由逻辑层(ExchangeController → 播放代理)准备专辑/剧集/下载数据，
	 * 代理准备好后把 eObj 以 4116 发到 mInitDataHandler。
	 */
	public void initPlayerData(boolean isRefresh) {
		if (eObj == null)
			initData(isRefresh);
		setPlayerStatus(PlayerStatus.GETADDR);
		// A known address that is not a download goes straight to the handler as 4117, with no
		// logic-layer request. Downloads still go through the proxy, even when they have an
		// address.
		if (!eObj.ifNullPlayAddr() && eObj.ifNullDObject()) {
			mControllerHandler.sendEmptyMessage(4117);
			return;
		}
		isRequest = true;
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_INITDATA, eObj, mControllerHandler, isRefresh);
		// The proxy's answer to this event arrives at mInitDataHandler and continues in
		// onInitData.
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_INIT_DATA, eObj, mInitDataHandler);
	}

	private final Handler mInitDataHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any other message, or one without a PlayExtraObject, is dropped.
			if (msg.what == PlayerLogicControlEventId.EVENT_INITDATA && msg.obj instanceof PlayExtraObject)
				onInitData((PlayExtraObject) msg.obj);
		}
	};

	/**
	 * 代理的数据：面板显示专辑/剧集；已知地址（如已下载的文件）时开始播放，否则请求专辑。
	 * 已下载剧集的专辑取自数据库，其剧集表为数据库存的剧集；没有剧集列表时以其 "other" 为列表（如 playback2 给下载的），反射区据此显示。
	 */
	protected void onInitData(PlayExtraObject e) {
		eObj = playExtra = e;
		mCurrentPlayPosition = (int) e.getPlayTime();
		// Only a download that has no episode list and whose album has tv data borrows the album's
		// "other" list.
		if (!e.ifNullDObject() && e.ifNullOObject() && !e.ifNullAObject() && e.getA().tv != null)
			e.setOtherList((java.util.List) e.getA().tv.get("other"));
		updateFunctionPanel();
		// Runs after the list step. A download therefore gets its file path here and then plays.
		setLocalPlayAddr(e);
		// An address means play, and an album means fetch it; with neither, nothing further
		// happens.
		if (!e.ifNullPlayAddr())
			playVideo();
		else if (!e.ifNullAObject())
			getAlbum();
	}

	/**
	 * 请求专辑：tv 的 0 为要播的一集，1 为下一集，"other" 为剧集列表；取当前码率（没有时第一个）码流的 mp4 地址。
	 * 结果以 PlayerInterfaceMSG 发到 mControllerHandler。
	 */
	public void getAlbum() {
		if (mStatObj != null)
			mStatObj.statAblumTimeOnStartRequest();
		new GetAlbum(mContext, TAG, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objects) {
				Response rs = StringUtils.isEmptyArray(objects) ? null : (Response) objects[0];
				// Only a 200 response counts. Anything else, or an empty result, takes the
				// network-failure path, which posts EVENT_GET_ALBUM_FAILURE.
				_A album = rs != null && rs.getResponseCode() == 200 ? (_A) rs.getResponseData() : null;
				// The album must have an entry 0 in tv; entry 1 may be absent, which leaves the
				// next episode null.
				if (eObj == null || album == null || StringUtils.isEmptyMap(album.tv) || album.tv.get(0) == null) {
					onNetWorkException();
					return;
				}
				eObj.setA(album);
				eObj.setT((_T) album.tv.get(0));
				eObj.setNextT((_T) album.tv.get(1));
				// the album's episodes ("albumId~tvId~name~order") for the episode and download choosers
				eObj.setOtherList((java.util.List) album.tv.get("other"));
				// Posted before the address is resolved. Playback waits for EVENT_PLAY_VIDEO from
				// changeRateForMp4URL.
				mControllerHandler.sendEmptyMessage(PlayerInterfaceMSG.EVENT_GET_ALBUM_SUCCESS);
				// The first stream is the default, and each later stream whose r_t equals
				// mCurRateType replaces it. With r_t values [1,2,4] and mCurRateType 2, stream 2
				// is chosen. With mCurRateType 0 and no match, stream 1 is chosen.
				_R rate = null;
				if (eObj.getT().res != null)
					for (_R r : eObj.getT().res)
						if (rate == null || r.r_t == mCurRateType)
							rate = r;
				if (rate != null) {
					// The chosen rate becomes the preference for later albums; in the second
					// example above, mCurRateType becomes 1.
					mCurRateType = rate.r_t;
					eObj.getT().url = rate.url;
				}
				// Runs even when no stream was found, and then resolves whatever T.url already
				// held.
				changeRateForMp4URL();
			}

			@Override
			public void onNetWorkException(Object... objects) {
				mControllerHandler.sendEmptyMessage(PlayerInterfaceMSG.EVENT_GET_ALBUM_FAILURE);
			}
		}, Constants.SCREEN_STATUS.SCREEN_DEFAULT).execute(eObj.getA()._id, eObj.ifNullTObject() ? null : eObj.getT()._id,
				null, "1", "0", null, "");
	}

	public void setPlayerStatusChangeListener(PlayerStatusChangeListener listener) {
		mStatusListener = listener;
	}

	/**
	 * The listener hears every call, including ones that repeat the current status.
	 */
	public void setPlayerStatus(PlayerStatus status) {
		mCurrentPlayerStatus = status;
		if (mStatusListener != null)
			mStatusListener.onPlayerChanged(status);
	}

	public PlayerStatus getPlayerStatus() {
		return mCurrentPlayerStatus;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public PanelControllerAbstract getPanelController() {
		return mPanelController;
	}

	public Handler getHandler() {
		return myUpdateTimeHandler;
	}

	public void sendMessage(int what) {
		// These helpers do nothing while myUpdateTimeHandler is null.
		if (myUpdateTimeHandler != null)
			myUpdateTimeHandler.sendEmptyMessage(what);
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		if (myUpdateTimeHandler != null)
			myUpdateTimeHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public void removeMessage(int what) {
		if (myUpdateTimeHandler != null)
			myUpdateTimeHandler.removeMessages(what);
	}

	public Stat getStat() {
		// Builds the stat object on demand when the video has data but initData has not created
		// one.
		if (mStatObj == null && eObj != null)
			mStatObj = ExchangeController.getInstance().initStat(mContext, eObj, !eObj.ifNullDObject());
		return mStatObj;
	}

	public void clearStat() {
		// The old stat is finished before it is dropped.
		if (mStatObj != null)
			mStatObj.statOnDestroy();
		mStatObj = null;
	}

	public BufferStatistics getBufferStatistics() {
		return mBufferStatistics;
	}

	public void setBufferStatistics(BufferStatistics statistics) {
		mBufferStatistics = statistics;
	}

	public UIActionSyncController getUIActionSync() {
		return mSyncRequest;
	}

	public RequestController getRequestController() {
		return sRequestController;
	}

	public int getCurRateType() {
		return mCurRateType;
	}

	public void setCurRateType(int rateType) {
		mCurRateType = rateType;
	}

	public boolean getFlowFlag() {
		return mFlowFlag;
	}

	public boolean isTsAddr() {
		// Matches ".m3u8" anywhere in the address, query string included.
		return playAddr != null && playAddr.indexOf(".m3u8") > -1;
	}

	public LocalPlayerLib.VIDEO_DECODE_TYPE getPlayType() {
		return isTsAddr() ? LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_TS : LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_MP4;
	}

	public void setCanPlayerOnResume(boolean can) {
		canPlayOnResume = can;
	}

	public boolean checkNetWork(boolean showToast) {
		// Only OFF counts as no network; every other status is treated as connected.
		boolean on = NetWorkTypeUtils.getNetworkStatus(mContext) != NetworkStatus.OFF;
		if (!on && showToast)
			UIUtils.toast(mContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
		return on;
	}

	public void initStartPlayTime(String tag) {
		mStartPlayTime = System.currentTimeMillis();
	}

	/** 累计真实播放时长（起点为 initStartPlayTime） */
	public void addRealPlayerTime(String tag) {
		// For example, a start at 10000 and a call at 25000 pass 15000 ms. Resetting the start to
		// 0 makes a second call without initStartPlayTime pass nothing.
		if (mStartPlayTime > 0 && mStatObj != null)
			mStatObj.setRealPlayTime(System.currentTimeMillis() - mStartPlayTime);
		mStartPlayTime = 0;
	}

	public void collectVV(boolean isFinish, boolean isKillProcess) {
		if (mStatObj == null)
			return;
		// The reported duration excludes ad time.
		mStatObj.statPlayDurationOnFinishPlay(getCurrtentTimeWithoutAds());
		if (isFinish)
			mStatObj.statOnDestroy();
	}

	public boolean onCheckAlbumHasFavor(String albumId, String tvId) {
		return ExchangeController.getInstance().getBoolean(PlayerLogicControlEventId.EVENT_FAVOR_DATA, albumId, tvId);
	}

	public boolean onCheckTvHasDownload(String albumId, String tvId) {
		return ExchangeController.getInstance().getBoolean(PlayerLogicControlEventId.EVENT_DOWMLOAD_DATA, albumId, tvId);
	}

	public void onRegister(Object[] params) {
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_REGISTER, eObj, myUpdateTimeHandler, params);
	}

	public void showRCMessage(boolean show, int position) {
		// Shown only when requested and there is a saved position above 0.
		if (show && position > 0 && mActivity != null)
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("player_memory_tip"));
	}

	// ---------------- 视频控件 ----------------

	public View getVideoView() {
		return mPlayerController != null ? mPlayerController.getVideoView() : null;
	}

	public int getViewWidth() {
		return mPlayerController != null ? mPlayerController.getViewWidth() : 0;
	}

	public int getViewHeight() {
		return mPlayerController != null ? mPlayerController.getViewHeight() : 0;
	}

	public int getCurrentScreenSize() {
		return mCurrentScreenSize;
	}

	/** 0：原始比例 1：全屏 */
	public void setVideoViewSize(int screenSize) {
		mCurrentScreenSize = screenSize;
		// Depends on the requested orientation only. Landscape uses the full long-by-short size;
		// otherwise 16:9 at portrait width, so 1080 gives 1080x607 because the integer division
		// drops the .5.
		if (mActivity != null && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setVideoViewSize(LandWidth, LandHeight);
		else
			setVideoViewSize(PortWidth, PortWidth * 9 / 16);
	}

	public void setVideoViewSize(int width, int height) {
		if (mPlayerController != null)
			mPlayerController.setVideoViewSize(width, height);
	}

	public void setVideoPath(String path) {
		// Stored even without a controller, so the decoder type follows the new address.
		playAddr = path;
		if (mPlayerController != null)
			mPlayerController.setVideoPath(path);
	}

	public int getDuration() {
		return mPlayerController != null ? mPlayerController.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mPlayerController != null ? mPlayerController.getCurrentPosition() : 0;
	}

	public int getCurrentPlayPosition() {
		int position = getCurrentPosition();
		// 0 is read as "no position yet", for example before prepare or with no controller.
		return position > 0 ? position : mCurrentPlayPosition;
	}

	public int getCurrtentTimeWithoutAds() {
		// For example, position 45000 with 15000 of ads gives 30000; position 10000 with 15000 of
		// ads gives 0, not a negative value.
		int t = getCurrentPlayPosition() - mAdsTime;
		return t > 0 ? t : 0;
	}

	public boolean isPlaying() {
		return mPlayerController != null && mPlayerController.isPlaying();
	}

	public void start() {
		if (mPlayerController == null)
			return;
		mPlayerController.start();
		isStop = false;
		// Only a paused status is moved back to playing; other statuses are left for their own
		// callers.
		if (mCurrentPlayerStatus == PlayerStatus.PAUSE || mCurrentPlayerStatus == PlayerStatus.USERPAUSE)
			setPlayerStatus(showAd ? PlayerStatus.PLAYING_ADS : PlayerStatus.PLAYING);
	}

	public void pause() {
		if (mPlayerController == null)
			return;
		// Saved before pausing so that onResume can seek back to it.
		mCurrentPlayPosition = getCurrentPlayPosition();
		mPlayerController.pause();
	}

	public void seekTo(int position) {
		// Kept even without a controller, so onPrepared seeks there once the player is ready.
		mCurrentPlayPosition = position;
		if (mPlayerController != null)
			mPlayerController.seekTo(position);
	}

	public void play(int playTime) {
		seekTo(playTime);
		start();
	}

	public void stopPlayback(boolean isRemoveCallBack) {
		if (mPlayerController != null)
			mPlayerController.stopPlayback(isRemoveCallBack);
	}

	public void release() {
		if (mPlayerController != null)
			mPlayerController.release();
	}

	/** 取得地址后开始播放：建视频控件，放入面板，设置地址 */
	public void playVideo(Object... obj) {
		// With no address, data is requested again as a refresh, which keeps the current position.
		if (eObj == null || eObj.ifNullPlayAddr()) {
			initPlayerData(true);
			return;
		}
		// The controller is built once and reused; onCreate runs for every address with the
		// decoder type of that address.
		if (mPlayerController == null)
			mPlayerController = new PlayerController(mControllerHandler, mActivity);
		playAddr = eObj.getPlayAddr();
		mPlayerController.onCreate(getPlayType());
		// The view is put into the panel only when both exist.
		if (mControlPanel != null && getVideoView() != null)
			mControlPanel.onDraw(getVideoView());
		setPlayerStatus(PlayerStatus.GETADDR_SUCCESS);
		setVideoPath(playAddr);
	}

	public void doPlayVideo(int exception) {
		DebugLog.log(TAG, "doPlayVideo " + exception);
		playVideo();
	}

	public void updateFunctionPanel() {
		if (mPanelController != null)
			mPanelController.updatePanelByAlbumSuccess();
	}

	/** 专辑已取得：面板显示它；取得播放地址后才播放 */
	public void doGetAlbumSuccess(Message msg) {
		if (mStatObj != null)
			mStatObj.statAblumTimeOnFinishRequest();
		setPlayerStatus(PlayerStatus.GETADDR_SUCCESS);
	}

	public void doGetAlbumFailure(Message msg) {
		setPlayerStatus(PlayerStatus.ERROR);
		if (mPanelController != null)
			mPanelController.showOrHiddenLoading(false);
		if (mActivity != null)
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("player_getData_fail"));
	}

	public void doTouchRealMp4Failure(Message msg) {
		doGetAlbumFailure(msg);
	}

	public void doNoCopyright(Message msg) {
		setPlayerStatus(PlayerStatus.ERROR);
		if (mActivity != null) {
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("no_video"));
			mActivity.finish();
		}
	}

	public void doUpdateStatGps(Message msg) {
		if (mStatObj != null && msg.obj != null)
			mStatObj.setGPS(String.valueOf(msg.obj));
	}

	public void doRefreshBattery(Message msg) {
		if (myUpdateTimeHandler != null)
			myUpdateTimeHandler.obtainMessage(516, msg.arg1, msg.arg2).sendToTarget();
	}

	public void onDelegateDirectionFlow(int what) {
		mFlowFlag = what != 0;
		playVideo();
	}

	public void onPrepared() {
		mHasPlay = true;
		setPlayerStatus(PlayerStatus.ONPREPARE);
		if (mStatObj != null) {
			mStatObj.statLoadTimeOnFinishLoad();
			mStatObj.statIsStartPlaySuccess();
		}
		// The saved position is restored before starting, then status and message 515 follow.
		// onCompletion removes 515 again.
		if (mCurrentPlayPosition > 0)
			seekTo(mCurrentPlayPosition);
		start();
		initStartPlayTime("0");
		setPlayerStatus(showAd ? PlayerStatus.PLAYING_ADS : PlayerStatus.PLAYING);
		sendMessage(515);
	}

	public void onCompletion() {
		// Closes the real-play span and hands the choice of what comes next to the logic layer,
		// which answers through mControllerHandler.
		addRealPlayerTime("100");
		setPlayerStatus(PlayerStatus.ONCOMPLETE);
		removeMessage(515);
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_COMPLETION, eObj, mControllerHandler);
	}

	/**
	 * 4102：arg1 为 0 时视频播放完，由逻辑层决定后续；4108 没有后续（arg2 为提示文字）时退出播放页；
	 * 其余（4109/4167 连播，4150 选集，4166 推荐，4186 推荐列表第 arg2 项）为选好的下一个视频：重新初始化并播放。
	 */
	public void onCompletion(Message msg) {
		switch (msg.arg1) {
		case 0:
			onCompletion();
			break;
		case 4108:
			// arg2 is used as the toast text's resource id; 0 means no toast.
			if (msg.arg2 != 0 && mActivity != null)
				UIUtils.toast(mActivity, msg.arg2);
			onDestroyVideo(true);
			if (mActivity != null)
				mActivity.finish();
			break;
		case 4186:
			_A album = RecommendController.getInstanse().getCurrentRecomment(RecommendController.AREA_NORMAL, msg.arg2);
			// The recommended album replaces the old one, and download and address are cleared so
			// the proxy looks them up for the new album. If no album is found, the current data is
			// simply reloaded.
			if (album != null) {
				eObj.setA(album);
				eObj.setD(null);
				eObj.setPlayAddr(null);
			}
			playNextVideo(null);
			break;
		case 4150: // 选了另一集（T）：其下载由代理按 T 再查，不沿用上一集的
			eObj.setD(null);
			eObj.setPlayAddr(null);
			playNextVideo(null);
			break;
		default:
			playNextVideo(msg.obj);
			break;
		}
	}

	/**
	 * Only a PlayExtraObject replaces the current data; otherwise the existing eObj, possibly
	 * cleared by the caller, is reloaded.
	 */
	private void playNextVideo(Object next) {
		if (next instanceof PlayExtraObject)
			eObj = (PlayExtraObject) next;
		stopPlayback(true);
		mAdsTime = 0;
		mEndTimeForT = 0;
		mHasPlay = false;
		// The old stat is finished and dropped first, so initData builds a new one.
		// initData(false) then takes the position from the new object's play time.
		clearStat();
		initData(false);
		initPlayerData(true);
	}

	public void onError(MediaPlayer mp, int what, int extra) {
		// An error only reports: status, failure stat, hidden loading and a toast, with no retry.
		setPlayerStatus(PlayerStatus.ERROR);
		if (mStatObj != null)
			mStatObj.statIsPlayFailure();
		if (mPanelController != null)
			mPanelController.showOrHiddenLoading(false);
		if (mActivity != null)
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("dialog_play_error"));
	}

	public void bufferedPercents(Message msg) {
		if (mPanelController != null)
			mPanelController.showOrHiddenBufferPercent(msg.arg1);
	}

	public void onRateChanage() {
		if (mPanelController != null)
			mPanelController.onRateChanage(getPlayType());
	}

	/** T.url（当前码率的 mp4 地址）换成真实地址后播放 */
	public void changeRateForMp4URL() {
		final Mp4RealAddrTask task = new Mp4RealAddrTask();
		task.todo(mContext, null, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objects) {
				// The task parses the result into the real address; null is handled like a network
				// failure and posts EVENT_TOUCH_REAL_MP4_FAILURE.
				Object addr = task.paras(mContext, objects[0]);
				if (addr == null || eObj == null) {
					onNetWorkException();
					return;
				}
				eObj.setPlayAddr((String) addr);
				// playVideo is reached through the handler once the address is stored.
				mControllerHandler.sendEmptyMessage(PlayerInterfaceMSG.EVENT_PLAY_VIDEO);
			}

			@Override
			public void onNetWorkException(Object... objects) {
				mControllerHandler.sendEmptyMessage(PlayerInterfaceMSG.EVENT_TOUCH_REAL_MP4_FAILURE);
			}
		}, eObj.getT().url);
	}

	public void changeRateForVipAuthen(String addr) {
		playVideo();
	}

	public void doPreLoadNextTV() {
		// The logic layer returns the next video through mControllerHandler.
		isPreLoadNextTV = true;
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_NEXT_VIDEO, eObj, mControllerHandler);
	}

	public void changeNetWork() {
		// Losing the network pauses only online videos; downloads keep playing.
		if (!checkNetWork(true) && eObj != null && eObj.ifNullDObject())
			onPause();
	}

	// ---------------- 生命周期 ----------------

	public void onResume() {
		if (mActivity == null || !canPlayOnResume)
			return;
		// Receivers are registered on every resume. Playback restarts only after onPause stopped
		// it and a view exists, and start() clears isStop.
		registerBroadcast();
		if (isStop && getVideoView() != null) {
			seekTo(mCurrentPlayPosition);
			start();
			initStartPlayTime(TAG);
		}
	}

	public void onPause() {
		// The position is saved before pausing and the real-play span is closed, so resume and the
		// stats both use the same time.
		mCurrentPlayPosition = getCurrentPlayPosition();
		addRealPlayerTime("3");
		pause();
		isStop = true;
		if (mCurrentPlayerStatus != PlayerStatus.GETADDR)
			setPlayerStatus(PlayerStatus.PAUSE);
		unRegisterBroadcast();
	}

	public void onDestroyVideo(boolean saveRecord) {
		// A play record is saved only for a video with album data, using the time without ads.
		if (saveRecord && eObj != null && !eObj.ifNullAObject()) {
			eObj.setPlayTime(getCurrtentTimeWithoutAds());
			ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_SAVE_RC, eObj, null, (long) getCurrtentTimeWithoutAds(), false);
		}
		stopPlayback(true);
		release();
	}

	public void onDestory() {
		unRegisterBroadcast();
		disableGravityDetector();
		stopPlayback(true);
		release();
		// Drops pending controller messages so that late callbacks do not reach a released player.
		if (mControllerHandler != null)
			mControllerHandler.removeCallbacksAndMessages(null);
		// An older player destroyed after a newer one replaced it leaves the newer singleton and
		// its panels alone.
		if (mVideoPlayer == this) {
			// the panels (on this page's player) reset the page's recommendations: the next page asks for its album's own
			if (mPanelPortraitController != null)
				mPanelPortraitController.onDestroy();
			if (mPanelLandController != null)
				mPanelLandController.onDestroy();
			mVideoPlayer = null;
		}
	}

	public boolean keyBackMethod() {
		onDestroyVideo(true);
		if (mActivity != null)
			mActivity.finish();
		// Returns false after finishing the page.
		return false;
	}

	public void changeToPortrait() {
		if (mControlPanel != null && mPanelController != null)
			mControlPanel.changeToPort(mPanelController.getControlView());
	}

	public void changeToLandScape() {
		if (mControlPanel != null && mPanelController != null)
			mControlPanel.changeToLand(mPanelController.getControlView());
	}

	/** 重力感应切换横竖屏：0 竖屏，1/2 横屏 */
	public void setScreen(int model) {
		// A locked screen ignores the sensor. model 0 means portrait without fullscreen, 1 means
		// landscape, and any other value means reverse landscape.
		if (mActivity == null || isScreenLock)
			return;
		if (model == 0) {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeToPortrait();
		} else {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.setRequestedOrientation(model == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			changeToLandScape();
		}
	}

	public void enableGravityDetector() {
		if (mGravityDetector == null && mActivity != null) {
			mGravityDetector = new GravityDetector(mActivity, mContext);
			// A detector that fails to initialise is discarded, so the next call tries again.
			if (!mGravityDetector.initGravityDetector(this)) {
				mGravityDetector = null;
				return;
			}
		}
		if (mGravityDetector != null)
			mGravityDetector.enableGravityDetector();
	}

	public void disableGravityDetector() {
		if (mGravityDetector != null)
			mGravityDetector.disableGravityDetector();
	}

	public void changeToMini() {
		// The real-play span is closed and the time without ads goes to the floating player. The
		// page is then torn down without saving a play record.
		addRealPlayerTime("5");
		eObj.setPlayTime(getCurrtentTimeWithoutAds());
		ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_SWITCH_TO_FLOATING_PLAYER, eObj, mControllerHandler, getCurrtentTimeWithoutAds());
		onDestroyVideo(false);
		if (mActivity != null)
			mActivity.finish();
	}

	protected void networkStatusIs3G() {
		if (mPanelController != null)
			mPanelController.onClickPause(true);
		UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("dialog_2g3g"));
		// Pauses through the panel, warns, then reloads data and address from scratch.
		init();
	}

	public void registerBroadcast() {
		if (mBatteryChangedReceiver == null)
			mBatteryChangedReceiver = new BatteryChangedReceiver(mControllerHandler);
		registerBroadCast(mBatteryChangedReceiver, Intent.ACTION_BATTERY_CHANGED);
		registerBroadCast(unlockReceiver, Intent.ACTION_USER_PRESENT);
		registerBroadCast(lockReceiver, Intent.ACTION_SCREEN_OFF);
	}

	public void registerBroadCast(BroadcastReceiver receiver, String action) {
		// Receivers are deduplicated by identity, so a receiver already registered is not added
		// again for a second action.
		if (mActivity == null || receiver == null || mRegistered.contains(receiver))
			return;
		mActivity.registerReceiver(receiver, new IntentFilter(action));
		mRegistered.add(receiver);
	}

	public void unRegisterBroadcast() {
		// An unregister that fails is ignored, so the rest are still removed and the list is
		// cleared.
		for (BroadcastReceiver receiver : mRegistered) {
			try {
				mActivity.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		mRegistered.clear();
	}

	protected void unlockReceiverMethod() {
		mScreenLocked = false;
		// Only resumes when playback was stopped and a view exists; otherwise it just clears the
		// lock flag.
		if (isStop && getVideoView() != null)
			onResume();
	}
}
