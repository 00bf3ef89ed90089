/*
 * Coordinates one video session for an Activity as a process-wide singleton. It turns play data
 * into an album request or an offline or preloaded start, runs the ad queue, starts the main
 * video, and then stops, saves and reports it. Control runs from initPlayData through
 * startPlayWithNetwork and the album callbacks to prepareAd, startAd and playTv, then onPrepared,
 * onProgressUpdate and onCompletion or stopPlayback, while handleExternalAction picks the next
 * video from handler messages. Shared state lives in playExtra, albumController and the
 * PlaybackSession, PlaybackStats, VideoUiStats, PlayerConfig and PlayControlLogic singletons. init
 * must run before playback calls, because many methods use handler, mediaController and
 * adsController without checks, and release tears this down and empties the singleton slot.
 */
package org.teldetix.video.playback2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.CodecType;
import com.iqiyi.player.nativemediaplayer.WhiteList;
import com.qimo.video.dlna.DlnaPlayInfo;

import hessian._A;
import hessian._R;
import hessian._T;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.advertising.AdsController;
import org.teldetix.video.album.AlbumRequester;
import org.teldetix.video.card.EpisodeEventListener;
import org.teldetix.video.card.EpisodeEventType;
import org.teldetix.video.card.PlayerLogic;
import org.teldetix.video.card.ReflectionDataCache;
import org.teldetix.video.playback.AlbumResult;
import org.teldetix.video.playback.DownloadCheckResult;
import org.teldetix.video.playback.DownloadEntryPoint;
import org.teldetix.video.playback.PlaySource;
import org.teldetix.video.playback.PlayCompleteState;
import org.teldetix.video.controller.CorePlayerBridge;
import org.teldetix.video.controller.PreloadController;
import org.teldetix.video.stats.DataTaskWrapper;
import org.teldetix.video.stats.PlayStatistics;
import org.teldetix.video.event.AbsQYVideoPlayerListener;
import org.teldetix.video.event.QYAdvertisingListener;
import org.teldetix.video.eventbus.PlayerEventBus;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.external.ExternalIntentHandler;
import org.teldetix.video.external.PlayCoreNotifier;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.PlaybackUtils;
import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.playback3.CoreType;
import org.teldetix.video.playback3.EnableableTask;
import org.teldetix.video.playback3.FreeFlowHelper;
import org.teldetix.video.playback3.LayoutMode;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PlayStreamUtils;
import org.teldetix.video.playback3.PpsPlayController;
import org.teldetix.video.playcontrol.PlayerMessageHandler;
import org.teldetix.video.recommend.AroundVideoState;
import org.teldetix.video.recommend.ContinuousPlayState;
import org.teldetix.video.recommend.GuessYouLikeState;
import org.teldetix.video.control.PlayerInitFactory;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.ui.VideoViewAnchorManager;
import org.teldetix.video.ui.model.AD;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.CorePlayerState;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.PlayerToUserParams;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.prefs.SharedPreferencesHelper;
import org.velreren.android.corejar.request.Request2;
import org.velreren.android.corejar.thread.impl.IfaceExceptionLogTask;
import org.velreren.android.corejar.thread.impl.PlayPingbackTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.corejar.vendor.VendorConfig;
import org.velreren.android.coreplayer.NativePlayer;
import org.velreren.android.video.controllerlayer.utils.P2PTools;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.util.PlayTimeStatistics;

/**
 * Instances come only from getInstance. The constructor picks a logic object for the current core
 * before init has supplied the Activity, handler or bridge, so logic exists while those
 * collaborators are still null.
 */
public class VideoPlayer {

	/**
	 * Posted 4000 ms after an ad starts when playExtra holds a D object, and removed by playTv,
	 * onPrepared and onActivityPause. What a fired message does is up to the handler.
	 */
	private static final int MSG_PREPARE_AD_TIME_OUT = 4285;

	/**
	 * release sets this to null, so the next getInstance call builds a new player and runs the
	 * constructor again.
	 */
	private static VideoPlayer instance;

	/**
	 * Created by the first init with that call's Activity and kept across later init calls. playTv
	 * and startAd draw the video view through it without a null check.
	 */
	public VideoViewAnchorManager anchorManager;

	/**
	 * Created lazily by init and kept across inits. release clears its delayed messages and drops
	 * it, and playTv, stopPlayer and the online seek handlers use it unguarded, so they need init
	 * to have run since the last release.
	 */
	public PlayerMessageHandler handler;

	/**
	 * Built by init from the Activity and the bridge, and release clears and nulls it.
	 * requestAlbum, getNextAdUrl, playTv and setPlayerListener dereference it directly.
	 */
	public AdsController adsController;

	/**
	 * Created lazily by ensurePreloadManager from handler and activity. onPreloadPlay releases it
	 * and then asks it to preload again.
	 */
	public PreloadController preloadManager;

	/**
	 * Per-video play data that nearly every step reads and rewrites. handleExternalAction can
	 * replace it from a message, and release sets it to null.
	 */
	public PlayExtraObject playExtra;

	/**
	 * Buffer statistics for the current video, made in createBufferStatistics after prepare for
	 * some play modes. saveRecordOnStop sends it through reporter and nulls it, so it is reported
	 * once.
	 */
	public PlayStatistics playRecord;

	/**
	 * Set by init. onKeyBack also takes it from its first argument when it is still null.
	 */
	Activity activity;

	Context context;

	/**
	 * AdPlaybackController for the base core, or PlaybackStateHandler for the big and simplified
	 * big cores. switchPlayCore keeps an object of the matching type, while retryPlay builds a new
	 * one each time.
	 */
	PlayerBase logic;

	/**
	 * Bridge to the player core, created once by init with the handler. The pass-through getters
	 * at the end of the class return 0, false or null while it is absent.
	 */
	private CorePlayerBridge mediaController;

	/**
	 * Per-play statistics object. initPlayData creates it through
	 * PlaybackManager.createStatRequest when it is null, and continuePlay clears it so each
	 * continued video gets a fresh one. sendStartPingback and updatePlayType use it without a
	 * check.
	 */
	org.velreren.android.corejar.player.PlayStatistics albumController;

	/**
	 * Started once by init or retryPlay and then reused. saveRecordOnStop posts the buffer
	 * statistics through it.
	 */
	private DataTaskWrapper reporter;

	/**
	 * changePlayerState forwards each state event to it when it is set. init creates it.
	 */
	PlayStateListener statusNotifier;

	/**
	 * Confirm dialog from onNoCopyright. While it is set, onPlayButtonClick shows it again instead
	 * of resuming.
	 */
	AlertDialog dialog;

	/**
	 * Used only by onKeyBack, as the time of the last handled back press. getLastPauseTime does
	 * not read this field; it reads the buffer stamp in PlaybackSession.
	 */
	private long lastPauseTime;

	/**
	 * Created by the first parseIntent call. Until then isIntentPlayable reports true.
	 */
	private ExternalIntentHandler playExtraLoader;

	AbsQYVideoPlayerListener playerListener;

	private QYAdvertisingListener advertisingListener;

	private final String logTag;

	/**
	 * Callback of the pending album request, held so cancelAlbumRequest can call setEnabled(true)
	 * on it and drop it.
	 */
	EnableableTask albumCallback;

	/**
	 * Set when onKeyBack launches the exit, and onActivityPause then skips reporting the position.
	 * init clears it.
	 */
	private boolean exiting;

	protected BroadcastReceiver playerReceiver;

	/**
	 * Handed to each logic object when it is built, so logic recreated by retryPlay or
	 * switchPlayCore reports through the same adapter.
	 */
	public PlaybackListener logicCallback;

	/**
	 * init adds it for six episode event types, and release removes it through
	 * unregisterDetailListeners.
	 */
	private EpisodeEventListener detailListener;

	private VideoPlayer() {
		logTag = "VideoPlayer";
		albumCallback = null;
		exiting = false;
		playerReceiver = new InstallAppReceiver(this);
		logicCallback = new PlaybackCallbackAdapter(this);
		detailListener = new EpisodeDataListener(this);
		// logic is still null here, so switchPlayCore always creates one. adsController is null
		// too, so its core check is skipped.
		switchPlayCore();
	}

	/**
	 * return -1 非TS播放  0 等待  1 开始缓冲  2 缓冲结束
	 */
	private int handleBufferStatus(int bufferPercentage, boolean isByUser) {
		// Play modes other than the two TS modes return -1 at once. A report of 100 ends the
		// buffering phase. Below 100, a phase starts only while the step start time is not set, so
		// repeated partial reports return 0 instead of starting again. Without albumController, a
		// partial report also returns 0.
		int retCode;
		if (PlayerType2.QIYI_TS != PlayControlLogic.getInstance().getCurrentPlayMode()
				&& PlayerType2.QIYI_TS_HARDWARE != PlayControlLogic.getInstance().getCurrentPlayMode()) {
			retCode = -1;
		} else if (bufferPercentage == 100) {
			if (albumController != null) {
				albumController.setSeekBuffering(isByUser);
			}
			// The end of a user seek skips the stall and wait statistics, so seeks are not counted
			// as stalls. During an ad, the record notes a buffer end instead of a stall.
			if (!isByUser) {
				if (PlaybackStats.getInstance().isAdPlaying()) {
					if (playRecord != null) {
						playRecord.recordBufferEnd();
					}
				} else if (playRecord != null) {
					playRecord.recordStall();
				}
				if (albumController != null) {
					albumController.computeWaitTime();
				}
			}
			PlayerStatistics.getInstance().initStartPlayTime("buffer-status-finish");
			retCode = 2;//缓冲完毕
		} else if (albumController != null && albumController.getStepStartTime() <= 0L) {
			if (albumController != null) {
				albumController.markWaitStart();
			}
			if (!isByUser) {
				if (playRecord != null) {
					playRecord.startTimer();
				}
				// Two buffer starts within 60000 ms clear the stamp and ask for the switch-stream
				// tip; a later start just stamps the time. With a stamp at t, a start at t+30 s
				// shows the tip and one at t+90 s restamps.
				if (getLastPauseTime() > 0L && System.currentTimeMillis() - getLastPauseTime() <= 60000L) {
					clearPauseTime();
					showSwitchStreamTip();
				} else {
					recordPauseTime();
				}
			}
			PlayerStatistics.getInstance().addRealPlayerTime2("buffer-status-start");
			retCode = 1;
		} else {
			retCode = 0;
		}
		return retCode;
	}

	/**
	 * On Wi-Fi it toasts text, except for pos 6, 14 and 38, which are the from values
	 * notifyPerVideoInitPlay reports, and then continues. With no network it toasts and finishes
	 * the Activity. On any other connection it continues without a toast.
	 */
	private void playNextOnNetwork(String text, int pos) {
		NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext);
		if (status == NetworkStatus.WIFI) {
			if (pos != 6 && pos != 14 && pos != 38) {
				PromptDialogs.toast2(getAppContext(), text);
			}
			continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), pos, true);
		} else if (status == NetworkStatus.OFF) {
			PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_network_play_off"));
			PlayerUtils.finishActivitySafely(getActivity());
		} else {
			continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), pos, true);
		}
	}

	/**
	 * 播放下一集
	 */
	private void continuePlay(String title, int pos, boolean isAutoPlay) {
		// Clears albumController so initPlayData builds a fresh statistics object. For an auto
		// play it records in slots 0 and 1 of the statistics array where the next play came from.
		// It then restarts through initPlayData(false), which zeroes the play time.
		DebugLog.i("qiyippsplay", "\u6b65\u9aa4\uff1a \u5f00\u59cb\u7ee7\u7eed\u64ad\u653e");
		clearAlbumController();
		if (isAutoPlay) {
			// Entry mode 1 overrides pos: the source type becomes 0 and the slots are set to 18
			// and 0.
			if (PlayerConfig.getInstance().getEntryMode() == 1) {
				PlayerConfig.getInstance().setSourceType(0);
				playExtra.getForStatistics()[0] = 0x12;
				playExtra.getForStatistics()[1] = 0x00;
			} else {
				// When slot 0 holds Integer 27, slot 1 becomes 1, and the switch below may then
				// overwrite it. equals here matches an Integer, not a String 27.
				if (playExtra.getForStatistics()[0] != null
						&& playExtra.getForStatistics()[0].equals(0x1b)) {
					playExtra.getForStatistics()[1] = 0x01;
				}
				// Slot 1 follows pos: 6 and 14 give 0, 7 gives 2, 38 gives 3 and 48 gives 4, and
				// other values keep slot 1. For example, pos 38 leaves slots 0 and 1 as 38 and 3.
				playExtra.getForStatistics()[0] = pos;
				switch (pos) {
					case 0x06 :
						playExtra.getForStatistics()[1] = 0x00;
						break;
					case 0x07 :
						playExtra.getForStatistics()[1] = 0x02;
						break;
					case 0x0e :
						playExtra.getForStatistics()[1] = 0x00;
						break;
					case 0x26 :
						playExtra.getForStatistics()[1] = 0x03;
						break;
					case 0x30 :
						playExtra.getForStatistics()[1] = 0x04;
						break;
					default :
						break;
				}
			}
		}
		// getCurrentPosition reads this value and clamps negatives to 0. Setting -1000 therefore
		// makes the next video report position 0 until progress updates write a real one.
		PlaybackSession.getInstance().setTimeout(-1000L);
		initPlayData(false);
	}

	private void startPlayWithNetwork(String albumId, String tvId, int order, String h5Url) {
		DebugLog.i("qiyippsplay",
				"\u6b65\u9aa4\uff1a \u5904\u7406\u975emini\u64ad\u653e\u65f6\u64ad\u653e\u903b\u8f91");
		// There are four outcomes. No network and no D object shows the network tip. No network
		// with a D object plays offline at once. 2G, 3G or Wi-Fi without a D object plays online.
		// Those networks with a D object play offline and refresh the album in the background.
		NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(activity);
		if (networkStatus == NetworkStatus.OFF && playExtra.ifNullDObject()) {
			DebugLog.i("qiyippsplay",
					"\u6b65\u9aa4\uff1a \u9488\u5bf9\u5728\u7ebf\u64ad\u653e\uff0c\u65e0\u7f51\u7edc\uff0c\u63d0\u793a\u7528\u6237\u65e0\u6cd5\u64ad\u653e");
			if (playerListener != null) {
				playerListener.onRequestShowOrHideNetStatusTip(true, networkStatus);
			}
		} else if (networkStatus == NetworkStatus.OFF && !playExtra.ifNullDObject()) {
			DebugLog.i("qiyippsplay",
					"\u6b65\u9aa4\uff1a \u9488\u5bf9\u672c\u5730\u64ad\u653e\uff0c\u65e0\u7f51\u7edc\uff0c\u7acb\u5373\u64ad\u653e");
			onGetAlbumSuccess((Message) null);
			PlayControlLogic.getInstance().playOffline(context, handler);
		} else if (networkStatus != NetworkStatus.MOBILE_2G && networkStatus != NetworkStatus.MOBILE_3G
				&& networkStatus != NetworkStatus.WIFI || playExtra.ifNullDObject()) {
			if ((networkStatus == NetworkStatus.MOBILE_3G || networkStatus == NetworkStatus.WIFI
					|| networkStatus == NetworkStatus.MOBILE_2G) && playExtra.ifNullDObject()) {
				DebugLog.i("qiyippsplay",
						"\u6b65\u9aa4\uff1a \u9488\u5bf9\u5728\u7ebf\u64ad\u653e\uff0c2G 3G \u6216\u8005 wifi ");
				// A preloaded album under the key albumId_tvId, for example 123_456, is fed
				// straight to AlbumRequester, so no request is sent. Online play starts only when
				// the T object and albumController exist; otherwise the real-address dialog
				// appears.
				if (PlaySessionState.getInstance().isPreloadEnabled() && preloadManager != null
						&& preloadManager.getDataCache() != null
						&& preloadManager.getDataCache().containsKey(albumId + "_" + tvId)) {
					DebugLog.i("qiyippsplay",
							"\u6b65\u9aa4\uff1a \u9488\u5bf9\u5728\u7ebf\u64ad\u653e\uff0c\u6709\u9884\u52a0\u8f7d");
					if (playExtra != null) {
						playExtra.setPingBackId("");
					}
					getInstance().adsController.initAdController(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, albumId);
					AlbumRequester.getInstance(context).resetRetryCount();
					AlbumRequester.getInstance(context).onAlbumLoaded(
							((AlbumTask) preloadManager.getDataCache().get(albumId + "_" + tvId)).album,
							context, handler, false, null);
					onAlbumLoaded();
					if (playExtra != null && playExtra.getT() != null && albumController != null) {
						PlayControlLogic.getInstance().startOnlinePlay(context, handler);
					} else {
						DebugLog.w("qiyippsplay",
								"\u5f00\u59cb\u89e3\u6790\u64ad\u653e\u5730\u5740\u524d \u53d1\u73b0eobj\u6216\u8005stats\u6709\u5f02\u5e38");
						PlaybackDialogManager.getInstance().showRealAddrDialog((Message) null);
					}
				} else {
					DebugLog.i("qiyippsplay",
							"\u6b65\u9aa4\uff1a \u5728\u7ebf\u64ad\u653e\uff0c\u4ece\u7f51\u7edc\u4e0a\u83b7\u53d6\u6570\u636e");
					// Stored in albumCallback so cancelAlbumRequest can reach it while the request
					// is in flight.
					albumCallback = new AfterAlbumTask(this);
					requestAlbum(tvId, albumId, false, h5Url, albumCallback);
				}
			}
		} else {
			DebugLog.i("qiyippsplay",
					"\u6b65\u9aa4\uff1a \u9488\u5bf9\u672c\u5730\u64ad\u653e\uff0c2G \u6216\u8005 3G wifi ,\u7f51\u7edc,\u7acb\u5373\u64ad\u653e\uff0c\u540c\u65f6\u5f02\u6b65\u8bf7\u6c42\u805a\u96c6");
			// Offline playback starts first and the album request runs after it, so local playback
			// does not wait for the reply.
			PlayControlLogic.getInstance().playOffline(context, handler);
			albumCallback = new AlbumRequestTask(this);
			requestAlbum(tvId, albumId, false, null, albumCallback);
		}
	}

	/**
	 * from defaults to 6 and becomes 38 or 14 for the around-video and guess-you-like source
	 * kinds; the episode branch keeps 6. Nothing is sent without a listener.
	 */
	private void notifyPerVideoInitPlay(String albumId, String tvId, int order, String h5Url, Object... args) {
		int from = 6;
		if (playerListener != null) {
			if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.ARROUNDVIDEO) {
				from = 38;
			} else if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.GUESSYOULIKE) {
				from = 14;
			} else if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {}
			playerListener.onPerVideoInitPlay(albumId, tvId, order, h5Url, from, args);
		}
	}

	/**
	 * Chooses one of three request forms. The first sends no tv id or order; it is used when A is
	 * present, no D object exists, _tvs is below 2 and tvId compares at most "1", or when there is
	 * no T object. The second sends tvId, when it compares above "0". The third sends the T order.
	 * The comparison is lexicographic, so "9" counts as above "10".
	 */
	private void requestAlbum(String tvId, String albumId, boolean isRefresh, String h5Url, EnableableTask callback) {
		DebugLog.i("qiyippsplay", "\u6b65\u9aa4\uff1a \u8bf7\u6c42album");
		if (playExtra != null) {
			playExtra.setPingBackId("");
		}
		adsController.initAdController(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, albumId);
		AlbumRequester.getInstance(context).resetRetryCount();
		// && binds tighter than ||, so a null T object alone selects the first form. Reaching the
		// last form therefore implies T is present for the _od read.
		if (!playExtra.ifNullAObject() && playExtra.ifNullDObject() && playExtra.getA()._tvs < 2
				&& compareTvId(tvId, "1") <= 0 || playExtra.getT() == null) {
			AlbumRequester.getInstance(context).requestAlbum(context, handler, callback, albumId, isRefresh, null, null, h5Url);
		} else if (compareTvId(tvId, "0") > 0) {
			AlbumRequester.getInstance(context).requestAlbum(context, handler, callback, albumId, isRefresh, tvId, null, h5Url);
		} else {
			AlbumRequester.getInstance(context).requestAlbum(context, handler, callback, albumId, isRefresh, null,
					Integer.valueOf(playExtra.getT()._od), h5Url);
		}
	}

	/**
	 * Only the first ad resets statistics, marks the session started, prepares the core with the
	 * MP4 play type and draws the view. Later ads reuse that setup and just swap the session URL
	 * before logic.startPlay.
	 */
	private void startAd(boolean isFirstAd, String adUrl) {
		DebugLog.i("qiyippsplay",
				"\u5e7f\u544a>>\u5f00\u59cb\u64ad\u653e\u5e7f\u544a >> isFirstAd = " + isFirstAd + " adUrl = " + adUrl);
		if (isFirstAd) {
			initAdStat();
			PlaybackSession.getInstance().setStarted(true);
			playWithType(PlayerType2.QIYI$PPS_MP4);
			anchorManager.drawVideoView(getVideoView());
		}
		PlaybackStats.getInstance().setAdDuration(0);
		PlaybackSession.getInstance().setUrl(adUrl);
		logic.startPlay(mediaController);
		// The 4000 ms timeout is armed only when a D object is present.
		if (!playExtra.ifNullDObject()) {
			DebugLog.i("qiyippsplay", "msg = send MSG_PREPARE_AD_TIME_OUT;");
			handler.sendEmptyMessageDelayed(MSG_PREPARE_AD_TIME_OUT, 4000L);
		}
	}

	/**
	 * Without a video view it does nothing. Pausing copies the current position into the play
	 * time. Resuming uses startVideo on the first start after prepare or when the session asks for
	 * it, and plain start otherwise.
	 */
	private void pauseOrPlay(boolean isPause, boolean showPauseAd, boolean isFromOnPrepare) {
		if (getInstance().getVideoView() != null) {
			if (isPause) {
				PlayerStatistics.getInstance().addRealPlayerTime2("player_pause");
				pause(showPauseAd);
				playExtra.setPlayTime(getCurrentPosition());
			} else {
				if (isFromOnPrepare) {
					DebugLog.d("playertrace", "VideoPlayer: pauseOrPlay:  isFromOnPrepare");
					startVideo();
				} else if (PlaybackSession.getInstance().isNeedCallStartVideo()) {
					DebugLog.d("playertrace",
							"VideoPlayer: pauseOrPlay:  CurrentVideoPlayStats.getInstance().isNeedCallStartVideo()");
					startVideo();
				} else {
					DebugLog.d("playertrace", "VideoPlayer: pauseOrPlay:  other");
					start();
				}
				PlayerStatistics.getInstance().initStartPlayTime("player_start");
			}
		}
	}

	/**
	 * Needs handler and activity from init, since the controller is built from them.
	 */
	private void ensurePreloadManager() {
		if (preloadManager == null) {
			preloadManager = new PreloadController(handler, activity);
		}
	}

	/**
	 * Clears the per-video session singletons and addresses before a new or preloaded video.
	 * updatePlayType reads albumController and playExtra without checks, so callers must create
	 * albumController first, as initPlayData does.
	 */
	private void resetPlayData() {
		PlaybackStats.getInstance().reset();
		VideoUiStats.getInstance().reset();
		PlaybackSession.getInstance().reset();
		playExtra.setPlayAddrWithADS("");
		playExtra.setDownloadAddr("");
		playExtra.setD(null);
		playExtra.setIsLiving(false);
		updatePlayType();
		// The per-video cache that was cleared here stands nowhere; PlayerDataCache holds only the
		// download and play-record maps, which outlive a video.
		adsController.resetAd(8800);
		PlayerConfig.getInstance().setPreloadPlayed(false);
	}

	private void startPreloadCheck() {
		if (preloadManager != null) {
			preloadManager.checkAndPreload();
		}
	}

	/**
	 * -1 marks no pending time. A pending global play time is taken once and reset, so a later
	 * video does not reuse it.
	 */
	private void applyGlobalPlayTime() {
		if (QYVideoLib.mPlayTime != -1L) {
			playExtra.setPlayTime(QYVideoLib.mPlayTime);
			QYVideoLib.mPlayTime = -1L;
		}
	}

	/**
	 * Only some modes get buffer statistics. Big core high and low and the local-server online and
	 * live modes always do. The TS modes do only when the play address contains msessionid, and
	 * the FFMPEG PFV mode only with a D object. The rest never do. A and T objects are required in
	 * every case.
	 */
	private void createBufferStatistics() {
		int needStat = 1;
		if (playExtra != null && playExtra.getA() != null && playExtra.getT() != null
				&& PlayControlLogic.getInstance().getCurrentPlayMode() != null) {
			switch (PlayControlLogic.getInstance().getCurrentPlayMode()) {
				case BIGCORE_HIGH:
				case BIGCORE_LOW:
				case PPS_LOCALSERVER_ONLINE:
				case PPS_LOCALSERVER_LIVE:
					break;
				case QIYI_TS:
				case QIYI_TS_HARDWARE:
					if (playExtra.getPlayAddr().indexOf("msessionid") > -1) {
						break;
					}
					needStat = 0;
					break;
				case PPS_FFMPEG_PFV:
					if (!playExtra.ifNullDObject()) {
						break;
					}
					needStat = 0;
					break;
				default:
					needStat = 0;
					break;
			}
		} else {
			needStat = 0;
		}
		if (needStat != 0 && playExtra != null && playExtra.getA() != null && playExtra.getT() != null) {
			playRecord = new PlayStatistics(playExtra.getA()._id, playExtra.getT()._id,
					PlaybackSession.getInstance().getConfigValue());
			playRecord.setEpisodeId(PlaybackManager.getInstance().query(4212));
			playRecord.setPlayType(PlayControlLogic.getInstance().getCurrentPlayMode());
			// When ad status 8801 or 8802 is set, the record is marked failed from the start.
			if (adsController != null && (adsController.getAdStauts(8801) || adsController.getAdStauts(8802))) {
				playRecord.markFailed();
			}
		}
	}

	/**
	 * Unlike pause, this leaves the session flags and listeners alone and shows no pause ad.
	 * onlineSeek uses it for a temporary stop.
	 */
	private void pauseForSeek() {
		if (logic != null && mediaController != null) {
			logic.pause(false, mediaController);
		}
	}

	/**
	 * Only the mini and floating windows drop the tab and pause ads and reset the ad view after a
	 * resume.
	 */
	private void resetSmallWindowAd() {
		if (PlayerUtils.isMiniWindow() || PlayerUtils.isFloatWindow()) {
			if (adsController != null) {
				adsController.onClearTabAd();
			}
			hidePauseAd();
			logic.resetAdView(mediaController);
		}
	}

	private boolean isNetworkAvailable() {
		return NetWorkTypeUtils.getNetworkStatus(activity) != NetworkStatus.OFF;
	}

	private void deliverPlayAd() {
		DebugLog.i("qiyippsplay",
				"\u5e7f\u544a>>\u51c6\u5907\u64ad\u653e\u5e7f\u544a\uff1a\u5904\u7406\u91cd\u7f6e\u53d8\u91cf\uff0c\u6295\u9012");
		// Dispatches 4133 with 1, true and the context. When ad status 8801 is set, the ad index
		// restarts at 0 and the total is stored in ms, so 45 s from getADTotleTime becomes 45000.
		PlaybackManager.getInstance().dispatch(4133, null, null, new Object[]{1, true, context});
		if (getInstance().adsController.getAdStauts(8801)) {
			PlaybackStats.getInstance().setAdIndex(0);
			PlaybackStats.getInstance().setAdTotalTimeMs(getInstance().adsController.getADTotleTime(8801, 0) * 1000);
		}
	}

	/**
	 * The ad index counts the ads already taken, so on entry index-1 is the ad that just ended,
	 * and its duration is added to the played time. The loop then advances the stored index per ad
	 * and returns the first address that is non-empty and not "error". Skipped ads add their
	 * duration and report an error delivery. A null result means no ad is left.
	 */
	private String getNextAdUrl() {
		String adUrl = null;
		DebugLog.i("qiyippsplay",
				"\u5e7f\u544a>>\u5f00\u59cb\u83b7\u53d6\u9700\u8981\u64ad\u653e\u7684\u5e7f\u544a\u5730\u5740");
		List<AD> adList = getInstance().adsController.getAdList();
		if (adList != null && !adList.isEmpty()) {
			int index = PlaybackStats.getInstance().getAdIndex();
			int size = adList.size();
			DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u5e7f\u544a\u4e2a\u6570 : " + size);
			DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u64ad\u653e\u5230\u7b2c\u51e0\u4e2a\u5e7f\u544a : " + index);
			if (index < size && index > 0) {
				AD ad = adList.get(index - 1);
				if (ad != null) {
					int playedTime = PlaybackStats.getInstance().getPlayedAdTime();
					int total = ad.getDuration() + playedTime;
					PlaybackStats.getInstance().setPlayedAdTime(total);
					DebugLog.i("qiyippsplay",
							"\u5e7f\u544a>>\u5f53\u524d\u5df2\u64ad\u653e\u5e7f\u544a\u603b\u65f6\u957f " + total);
				}
			}
			// Example: with three ads, index 1 and ad 1 marked error, the durations of ad 0 and ad
			// 1 are added, the stored index reaches 3, and ad 2's address is returned. Null
			// entries advance the index without adding time.
			for (; index < size; index++) {
				PlaybackStats.getInstance().setAdIndex(PlaybackStats.getInstance().getAdIndex() + 1);
				AD ad = adList.get(index);
				if (ad != null) {
					String realAddr = ad.getRealAddr();
					DebugLog.i("qiyippsplay",
							"\u5e7f\u544a>>\u5e7f\u544a\u6b21\u5e8f" + index + "  \u5e7f\u544a\u64ad\u653e\u5730\u5740 "
							+ realAddr);
					if (!TextUtils.isEmpty(realAddr) && !realAddr.equals("error")) {
						DebugLog.i("qiyippsplay",
								"\u5e7f\u544a>> \u83b7\u53d6\u5230\u6709\u6548\u7684\u5e7f\u544a\u5730\u5740");
						return realAddr;
					}
					int total = PlaybackStats.getInstance().getPlayedAdTime() + ad.getDuration();
					PlaybackStats.getInstance().setPlayedAdTime(total);
					DebugLog.i("qiyippsplay",
							"\u5e7f\u544a>>\u51fa\u9519\u7684\u5e7f\u544a\u5730\u5740\uff0c\u5bfb\u627e\u4e0b\u4e00\u4e2a\uff0c\u5f53\u524d\u5df2\u64ad\u653e\u5e7f\u544a\u603b\u65f6\u957f "
							+ total);
					adsController.deliverAd(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM,
							ADConstants.AD_DELIVER_TYPE.ONERROR, null, ad.getCurrenid(), -1);
				}
			}
		}
		return adUrl;
	}

	/**
	 * The ad path always uses the full statistics reset and then sends the start pingback, which
	 * needs albumController to exist.
	 */
	private void initAdStat() {
		if (playExtra != null) {
			initStatWithReset();
			sendStartPingback(context);
			PlaybackSession.getInstance().setActivityResumed(false);
		}
	}

	/**
	 * Keeps the existing statistics state through initStat, unless play control has stopped or a
	 * TS mode runs with ad status 8801 set; in those cases initStatWithReset also clears it. Both
	 * paths then send the start pingback.
	 */
	private void initPlayStat() {
		if (playExtra != null) {
			if (!PlayControlLogic.getInstance().isHaveStop()) {
				if (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
						&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE
						|| !adsController.getAdStauts(8801)) {
					initStat();
				} else {
					initStatWithReset();
				}
			} else {
				initStatWithReset();
			}
			sendStartPingback(context);
			PlaybackSession.getInstance().setActivityResumed(false);
		}
	}

	/**
	 * Fills albumController for one of three kinds. It is offline when a D object exists and the R
	 * object is absent or has rt 0, live when playExtra is flagged living, and online otherwise.
	 * Missing ids fall back to "0" and a missing album source type to -1. The small-window flag is
	 * true only in the mini or floating window.
	 */
	private void initStatWithReset() {
		boolean isSmallWindow = true;
		int noAlbum = -1;
		if (albumController != null) {
			PlaybackSession.getInstance().setNeedSaveRecord(true);
			albumController.resetState();
			albumController.resetTimes();
			albumController.stateLoading();
			albumController.setCoreType(PlayControlLogic.getInstance().getCurrentPlayMode());
			albumController.setSmallWindow(!PlayerUtils.isMiniWindow() && !PlayerUtils.isFloatWindow() ? false : isSmallWindow);
			albumController.setLogIndex(SharedPreferencesHelper.getInt(QYVideoLib.s_globalContext, "SNS_LOGIN_TYPE", -1));
			albumController.setPlayerType(PlaybackSession.getInstance().getUrl(), PlayControlLogic.getInstance().getCurrentPlayMode());
			if (!playExtra.ifNullDObject() && (!playExtra.ifNullRObject() && playExtra.getR().rt == 0 || playExtra.ifNullRObject())) {
				albumController.markOffline();
				albumController.setTvId(playExtra.getD().getTVId());
				albumController.setQuality(playExtra.getD().res_type);
				albumController.setAlbumId(playExtra.getD().getAlbumId());
				albumController.setSourceType(0);
			} else if (playExtra.getIsLiving()) {
				albumController.setLive(true);
				albumController.setTvId(!playExtra.ifNullTObject() ? playExtra.getT()._id : "0");
				albumController.setQuality(PlaybackSession.getInstance().getConfigValue());
				albumController.setAlbumId(playExtra.ifNullAObject() ? "0" : playExtra.getA()._id);
				albumController.setSourceType(playExtra.ifNullAObject() ? -1 : playExtra.getA().is_pps);
			} else {
				albumController.markOnline();
				albumController.setTvId(!playExtra.ifNullTObject() ? playExtra.getT()._id : "0");
				albumController.setQuality(PlaybackSession.getInstance().getConfigValue());
				albumController.setAlbumId(playExtra.ifNullAObject() ? "0" : playExtra.getA()._id);
				albumController.setSourceType(!playExtra.ifNullAObject() ? playExtra.getA().is_pps : noAlbum);
			}
		}
	}

	/**
	 * Same as initStatWithReset but without resetState, so earlier state survives. Simple mode
	 * marks the play offline and sets no ids.
	 */
	private void initStat() {
		boolean isSmallWindow = true;
		int noAlbum = -1;
		if (albumController != null) {
			PlaybackSession.getInstance().setNeedSaveRecord(true);
			albumController.resetTimes();
			albumController.stateLoading();
			albumController.setCoreType(PlayControlLogic.getInstance().getCurrentPlayMode());
			albumController.setSmallWindow(!PlayerUtils.isMiniWindow() && !PlayerUtils.isFloatWindow() ? false : isSmallWindow);
			albumController.setLogIndex(SharedPreferencesHelper.getInt(QYVideoLib.s_globalContext, "SNS_LOGIN_TYPE", -1));
			albumController.setPlayerType(PlaybackSession.getInstance().getUrl(), PlayControlLogic.getInstance().getCurrentPlayMode());
			if (PlayerConfig.getInstance().isSimpleMode()) {
				albumController.markOffline();
			} else if (!playExtra.ifNullDObject() && (!playExtra.ifNullRObject() && playExtra.getR().rt == 0 || playExtra.ifNullRObject())) {
				albumController.markOffline();
				albumController.setTvId(playExtra.getD().getTVId());
				albumController.setQuality(playExtra.getD().res_type);
				albumController.setAlbumId(playExtra.getD().getAlbumId());
				albumController.setSourceType(0);
			} else if (playExtra.getIsLiving()) {
				albumController.setLive(true);
				albumController.setTvId(!playExtra.ifNullTObject() ? playExtra.getT()._id : "0");
				albumController.setQuality(PlaybackSession.getInstance().getConfigValue());
				albumController.setAlbumId(playExtra.ifNullAObject() ? "0" : playExtra.getA()._id);
				albumController.setSourceType(playExtra.ifNullAObject() ? -1 : playExtra.getA().is_pps);
			} else {
				albumController.markOnline();
				albumController.setTvId(!playExtra.ifNullTObject() ? playExtra.getT()._id : "0");
				albumController.setQuality(PlaybackSession.getInstance().getConfigValue());
				albumController.setAlbumId(playExtra.ifNullAObject() ? "0" : playExtra.getA()._id);
				albumController.setSourceType(!playExtra.ifNullAObject() ? playExtra.getA().is_pps : noAlbum);
			}
		}
	}

	/**
	 * Reads getA() unguarded, so callers need the A object to be present.
	 */
	private void updateAlbumId() {
		if (albumController != null) {
			albumController.setAlbumId(playExtra.getA()._id);
		}
	}

	/**
	 * True only in full-size landscape with A and T objects, and while PlaySessionState is not
	 * prepared, which is the flag onPreloadPlay needs before switching.
	 */
	private boolean shouldShowPauseAd() {
		return !PlayerUtils.isMiniWindow() && !PlayerUtils.isFloatWindow() && playExtra != null
				&& !playExtra.ifNullAObject() && !playExtra.ifNullTObject()
				&& !PlaySessionState.getInstance().isPrepared() && PlayerUtils.isLandscape(activity);
	}

	/**
	 * Consumes a one-shot request value of 1 and resets it to 0. It then asks for the download
	 * view, unless the display state is no-display-live or invalid, in which case it toasts a
	 * refusal. onPrepared calls it, so the request waits until playback is ready.
	 */
	private void checkDownloadRequest() {
		if (PlayerConfig.getInstance().getDownloadRequest() == 1) {
			PlayerConfig.getInstance().setDownloadRequest(0);
			DownloadCheckResult downloadState = PlayerUtils.getDownloadDisplayState();
			if (DownloadCheckResult.DOWNLOAD_NO_DISPLAY_LIVE != downloadState
					&& DownloadCheckResult.DOWNLOAD_INVALID != downloadState) {
				if (playerListener != null) {
					playerListener.onRequestShowDownloadViewDelay();
				}
			} else {
				PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("phone_download_refuse_msg"));
			}
		}
	}

	/**
	 * Must be balanced by unregisterDetailListeners, which release calls; init registers again on
	 * each call.
	 */
	private void registerDetailListeners() {
		DebugLog.d("qiyippsplay", "\u64ad\u653e\u7d22\u5f15", "\u6ce8\u518c\u8be6\u60c5\u6570\u636e\u76d1\u542c");
		PlayerEventBus.addListener(EpisodeEventType.ALL_REFLACTION, detailListener);
		PlayerEventBus.addListener(EpisodeEventType.PARTLY_REFLACTION, detailListener);
		PlayerEventBus.addListener(EpisodeEventType.LOCAL_EPISODE, detailListener);
		PlayerEventBus.addListener(EpisodeEventType.FULL_EPISODE, detailListener);
		PlayerEventBus.addListener(EpisodeEventType.EPISODE, detailListener);
		PlayerEventBus.addListener(EpisodeEventType.EPISODE_ADD, detailListener);
	}

	private void unregisterDetailListeners() {
		DebugLog.d("qiyippsplay", "\u64ad\u653e\u7d22\u5f15", "\u6ce8\u9500\u8be6\u60c5\u9875\u6570\u636e\u76d1\u542c");
		PlayerEventBus.removeListener(EpisodeEventType.ALL_REFLACTION, detailListener);
		PlayerEventBus.removeListener(EpisodeEventType.PARTLY_REFLACTION, detailListener);
		PlayerEventBus.removeListener(EpisodeEventType.LOCAL_EPISODE, detailListener);
		PlayerEventBus.removeListener(EpisodeEventType.FULL_EPISODE, detailListener);
		PlayerEventBus.removeListener(EpisodeEventType.EPISODE, detailListener);
		PlayerEventBus.removeListener(EpisodeEventType.EPISODE_ADD, detailListener);
	}

	/**
	 * An empty or null id1 counts as equal and returns 0; otherwise String.compareTo is used. So
	 * compareTvId("9", "1") is positive and compareTvId("", "1") is 0.
	 */
	private int compareTvId(String id1, String id2) {
		return StringUtils.isEmpty(id1) ? 0 : id1.compareTo(id2);
	}

	/**
	 * Created lazily under the class lock. release empties the slot without taking that lock.
	 */
	public static synchronized VideoPlayer getInstance() {
		if (instance == null) {
			instance = new VideoPlayer();
		}
		return instance;
	}

	/**
	 * Logs the failing address with what and extra; for example, address A with what 1 and extra
	 * -1004 gives A##1,-1004. Missing T or A ids are sent as Integer 0. Without a play address
	 * nothing is logged.
	 */
	private void checkRetryable(int what, int extra) {
		if (playExtra != null && !playExtra.ifNullPlayAddr()) {
			new IfaceExceptionLogTask().todo(
					QYVideoLib.s_globalContext,
					logTag, new PostExecuteCallback(this),
					playExtra.getPlayAddr() + "##" + what + "," + extra,
					playExtra != null && !playExtra.ifNullTObject() ? playExtra.getT()._id : Integer.valueOf(0),
					playExtra != null && !playExtra.ifNullAObject() ? playExtra.getA()._id : Integer.valueOf(0),
					Utility.getAddr(playExtra.getPlayAddr()));
		}
	}

	/**
	 * A DLNA push replaces tvId when its id is above 0, creating a T object if needed, and sets
	 * the play time from the pushed offset or 0. The push fields and the pushing flag are then
	 * cleared, so a later initPlayData does not apply them again.
	 */
	private String applyDlnaState(String tvId) {
		DlnaPlayInfo dlna = DlnaPlayInfo.getInstance();
		if (dlna != null && dlna.isPushing()) {
			if (dlna.getPushTvId() > 0) {
				if (playExtra.getT() == null) {
					playExtra.setT(new _T());
				}
				playExtra.getT()._id = StringUtils.toStr(dlna.getPushTvId(), "0");
				tvId = playExtra.getT()._id;
				dlna.setPushTvId(0);
			}

			// 设置播放偏移
			if (dlna.getPushPlayTime() > 0L) {
				playExtra.setPlayTime(dlna.getPushPlayTime());
				dlna.setPushPlayTime(0L);
			} else {
				playExtra.setPlayTime(0L);
			}

			dlna.setPushing(false);
		}
		return tvId;
	}

	/**
	 * For any local-server stream the stored percentage only grows: reports of 60 then 40 keep 60.
	 * Other streams store each report as it comes. The stored value is returned.
	 */
	private int updateBufferProgress(int value) {
		if (PpsPlayController.getInstance().isAnyLocalServerStream()) {//pps 可能缓冲 100
			if (PlaybackSession.getInstance().getBufferPercent() < value) {
				PlaybackSession.getInstance().setBufferPercent(value);
			}
		} else {
			PlaybackSession.getInstance().setBufferPercent(value);
		}
		return PlaybackSession.getInstance().getBufferPercent();
	}

	/**
	 * return 1 已执行seek  2 不能seek
	 */
	private int doSeek(int position) {
		// Targets below 0 or past the bridge duration return 2, except that big cores skip the
		// upper bound. A target at least 20000 ms below the session elapsed value resets the
		// preload and core seek state; with elapsed 600000, a target of 570000 resets it and
		// 590000 does not.
		int retCode = 1;
		if (mediaController != null && position >= 0
				&& (position <= mediaController.getDuration() || QYVideoLib.checkIsBigCore()
				|| QYVideoLib.checkIsSimplifiedBigCore())) {
			PlayerStatistics.getInstance().onSeek();
			PlaybackSession.getInstance().setSeeking(true);
			if (PlaybackSession.getInstance().getElapsed() - position >= 20000L) {
				PlaySessionState.getInstance().reset();
				CorePlayerState.getInstance().resetSeek();
			}
			DebugLog.d("qiyippsplay", "seek", "actually seek position = " + position);
			mediaController.seekTo(position);
		} else {
			retCode = 2;
		}
		return retCode;
	}

	/**
	 * The play sources listed in the switch count as third party and make saveRecord upload with
	 * upload(true). The buffer record is sent once and dropped. The play time becomes
	 * albumController's maximum for live plays and the current position otherwise. The play mode
	 * returns to BaseLine afterwards.
	 */
	private void saveRecordOnStop(boolean isUpdateState) {
		boolean isThirdParty;
		if (PlayerConfig.getInstance().getPlayMode() != null) {
			switch (PlayerConfig.getInstance().getPlayMode()) {
				case baidu:
				case weixin:
				case soso:
				case coolpad:
				case baiduinappsearch:
					isThirdParty = true;
					break;
				default:
					isThirdParty = false;
					break;
			}
		} else {
			isThirdParty = false;
		}
		if (playExtra != null && !playExtra.ifNullTObject() && !playExtra.ifNullAObject()) {
			if (playRecord != null) {
				playRecord.setSeekPosition(getCurrentPosition());
				if (reporter != null) {
					reporter.executeWith(new Request2(URLConstants.getKDB_LOG_URI(), 2, playRecord.toString()));
				}
				playRecord = null;
			}
			playExtra.setPlayTime(playExtra.getIsLiving() && albumController != null
					? albumController.getMaxPlayTime() : getCurrentPosition());
		}
		saveRecord(new Object[]{Boolean.valueOf(true), Boolean.valueOf(isThirdParty)});
		PlayerConfig.getInstance().setPlayMode(PlaySource.BaseLine);
	}

	private void onPauseStateChanged(boolean isPause) {}

	/**
	 * Before the session has started there is nothing to toggle, so it restarts through retryPlay.
	 */
	public void togglePlay() {
		if (PlaybackSession.getInstance().getStarted()) {
			requestPauseOrPlay(!PlaybackSession.getInstance().getPaused(), 2, false);//手动影响暂停/播放
		} else {
			retryPlay();
		}
	}

	/**
	 * 重试 或者 重新播放
	 */
	public void retryPlay() {
		// Resets the play data, which needs albumController. It then builds a new logic object
		// even when the type matches and reloads through PlayControlLogic. The reporter is started
		// again only if none exists.
		resetPlayData();
		onGetAlbumSuccess((Message) null);
		if (reporter == null) {
			reporter = new DataTaskWrapper();
			reporter.execute();
		}
		if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
			logic = new AdPlaybackController(logicCallback);
		} else {
			logic = new PlaybackStateHandler(logicCallback);
		}
		PlayControlLogic.getInstance().reloadPlay();
	}

	/**
	 * 点击播放按钮
	 */
	public void onPlayButtonClick() {
		// checkMobileNetwork(false) returns false only on 2G or 3G when mobile data is not allowed
		// and there is no D object. A pending dialog wins over the UI state. Otherwise the state
		// picks the action: skip the pre ad, skip the mid ad, resume the ad, do a full resume from
		// INIT, or resume the video. RECOMMEND_SHOWING does nothing.
		if (checkMobileNetwork(false)) {
			if (dialog != null) {
				dialog.show();
			} else {
				PlayerUiState state = logic.getUiState(adsController);
				if (state == PlayerUiState.PRE_AD_JUMPING) {
					logic.skipPreAd(adsController, mediaController);
					onAfterPlayClick();
				} else if (state == PlayerUiState.MID_AD_JUMPING) {
					logic.skipMidAd(adsController, mediaController, playExtra);
					onAfterPlayClick();
				} else if (state == PlayerUiState.PRE_AD_PLAYING
						|| state == PlayerUiState.MID_AD_PLAYING) {
					// UI state 2 shows the loading view before the ad resumes.
					if (VideoUiStats.getInstance().getUiState() == 2) {
						showLoading();
					}
					logic.resumeAd(adsController);
					onAfterPlayClick();
				} else if (state == PlayerUiState.INIT) {
					resumePlay();
				} else if (state == PlayerUiState.RECOMMEND_SHOWING) {
				} else if (state == PlayerUiState.VIDEO_PLAYING) {
					if (VideoUiStats.getInstance().getUiState() == 2) {
						showLoading();
					}
					logic.resumeVideo(adsController, mediaController, playExtra);
					resetSmallWindowAd();
					onAfterPlayClick();
				}
			}
		}
	}

	public void onAfterPlayClick() {}

	public void replay() {
		resumePlay();
	}

	/**
	 * Wakes the bridge before resuming. Simple mode toggles. Ready play data goes through
	 * onPlayButtonClick. Play data with an A object that is not ready is rebuilt through replay.
	 * Otherwise only the preload manager is ensured. Nothing happens before init has set the
	 * Activity.
	 */
	public void onResume() {
		DebugLog.v("playerdebug", getClass().getName() + " onResume() " + PlaybackSession.getInstance().getTimeout());
		if (activity != null) {
			PlaybackSession.getInstance().setActivityResumed(true);
			if (PlayerConfig.getInstance().isSimpleMode()) {
				DebugLog.d("qiyippsplay", "onResume", "\u7b80\u6d01\u6a21\u5f0f\u4e0b\u64ad\u653e");
				if (mediaController != null) {
					mediaController.wakeUp();
					DebugLog.d("qiyippsplay", "videoplayer WakeupPlayer");
				}
				togglePlay();
			} else if (PlaybackSession.getInstance().isPlayDataReady() && logic != null && logic.hasPlayData(playExtra)) {
				DebugLog.d("qiyippsplay", "onResume", "\u6709\u64ad\u653e\u6570\u636e\u4e0b\uff0c\u6062\u590d\u64ad\u653e");
				if (mediaController != null) {
					mediaController.wakeUp();
					DebugLog.d("qiyippsplay", "videoplayer WakeupPlayer");
				}
				onPlayButtonClick();
			} else if (playExtra != null && !playExtra.ifNullAObject()) {
				DebugLog.d("qiyippsplay", "onResume", "\u6ca1\u6709\u64ad\u653e\u6570\u636e");
				if (mediaController != null) {
					mediaController.wakeUp();
					DebugLog.d("qiyippsplay", "videoplayer WakeupPlayer");
				}
				replay();
			} else {
				ensurePreloadManager();
			}
		}
	}

	/**
	 * Reapplies the stored size mode after the orientation change and checks the banner ad;
	 * onLandscape does the same without the banner check.
	 */
	public void onPortrait() {
		// landscape -> portrait
		DebugLog.d("qiyippsplay", "\u5c4f\u5e55\u65cb\u8f6c", " portrait");
		if (anchorManager != null) {
			anchorManager.changeScreenOrientation(false);
			setVideoSizeMode(VideoUiStats.getInstance().getUiMode());
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE",
					QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("land_switch_to_portrait")));
			if (adsController != null) {
				adsController.checkIsShowBannerCupidAd(null);
			}
		}
		if (advertisingListener != null) {
			advertisingListener.onScreenChange(false);
		}
	}

	public void onLandscape() {
		// portrait -> landscape
		DebugLog.d("qiyippsplay", "\u5c4f\u5e55\u65cb\u8f6c", " landscape");
		if (anchorManager != null) {
			anchorManager.changeScreenOrientation(true);
			setVideoSizeMode(VideoUiStats.getInstance().getUiMode());
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL",
					QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("vertical_switch_to_land")));
		}
		if (advertisingListener != null) {
			advertisingListener.onScreenChange(true);
		}
	}

	/**
	 *  无网络
	 */
	public void showNoNetworkTip() {
		if (playerListener != null) {
			playerListener.onRequestShowOrHideNetStatusTip(true, NetworkStatus.OFF);
		}
	}

	/**
	 *  播放完毕，播放下一个视频
	 */
	public void onCompletion() {
		// stopPlayback(5) runs first, and type 5 is the type that calls the listener's
		// onCompletion. After that, vendor mode stops there. ctype "3" or a missing A object posts
		// what 4105 with arg1 4127. With network, the listener is asked for recommendations unless
		// a list or offline video is playing. Without network, a play that is not offline posts
		// 4105/4127 with playExtra.
		DebugLog.d("qiyippsplay", "completion", "\u5f00\u59cb\u68c0\u67e5\u64ad\u653e\u4e0b\u4e00\u96c6");
		stopPlayback(5);
		if (VendorConfig.getInstance().isVendorMode()) {
			DebugLog.d("qiyippsplay", "completion", "\u5382\u5546\u5408\u4f5c\uff0c\u4e0d\u68c0\u67e5\u4e0b\u4e2a\u89c6\u9891");
		} else if (playExtra != null && playExtra.getA() != null) {
			if (playExtra.getA() != null && playExtra.getA().ctype.equals("3")) {
				handler.obtainMessage(4105, 4127, 0).sendToTarget();
			} else {
				playExtra.setPlayTime(0L);
				DebugLog.d("qiyippsplay", "completion", "\u64ad\u653e\u4fe1\u606f: type = "
						+ PlaybackSession.getInstance().getSourceKind() + " ; index = "
						+ PlaybackSession.getInstance().getPendingIndex());
				if (isNetworkAvailable()) {
					DebugLog.d("qiyippsplay", "completion",
							"\u7f51\u7edc\u6761\u4ef6\u5141\u8bb8\u64ad\u653e\u5728\u7ebf\u89c6\u9891");
					if (!PlayerLogic.getInstance().isPlayingList() && !PlayerLogic.getInstance().isPlayingOffline()
							&& playerListener != null) {
						playerListener.onRequestShowRecommendVideo();
						VideoUiStats.getInstance().setBufferingShown(true);
					}
				} else if (!PlayerLogic.getInstance().isPlayingOffline()) {//离线视频集数切换走网络判断
					handler.obtainMessage(4105, 4127, 0, playExtra).sendToTarget();
				}
			}
		} else {
			handler.obtainMessage(4105, 4127, 0).sendToTarget();
		}
	}

	public void clearAlbumController() {
		albumController = null;
	}

	/**
	 * Order matters here. The album request is cancelled and the listeners removed first. logic
	 * releases while the bridge is still set, and unlockWaitAd runs before mediaController is
	 * nulled, since it reaches the core through it. Cache level 0 also dispatches 4133 with 3. The
	 * singleton slot is emptied, so later getInstance calls build a new player.
	 */
	public void release() {
		cancelAlbumRequest();
		unregisterDetailListeners();
		if (PlayerConfig.getInstance().getCacheLevel() == 0 && context != null) {
			PlaybackManager.getInstance().dispatch(4133, null, null, new Object[]{3, false, context});
		}
		if (logic != null) {
			logic.release(mediaController);
		}
		if (adsController != null) {
			adsController.clear();
			adsController = null;
		}
		unlockWaitAd();
		if (handler != null) {
			handler.clearDelayedMessages();
			handler = null;
		}
		mediaController = null;
		playExtra = null;
		context = null;
		instance = null;
		albumController = null;
		if (PlayerConfig.getInstance().getAdShown()) {
			QYVideoLib.current_play_core = PlayerConfig.getInstance().getRate();
			PlayerConfig.getInstance().setRate("4");
			PlayerConfig.getInstance().setAdShown(false);
		}
		PlaybackStats.getInstance().clearInstance();
		VideoUiStats.getInstance().reset();
		PlaybackSession.getInstance().clearInstance();
		PlayerConfig.getInstance().reset();
	}

	/**
	 * A remote address outside the local-server F4V and local modes gets the resource error toast;
	 * other cases get a fixed text. Either way, playback stops with type 2 and the Activity
	 * finishes.
	 */
	public void onPlayError() {
		if (!PlayStreamUtils.isLocalPath(playExtra.getPlayAddr())
				&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.PPS_LOCALSERVER_F4V
				&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.PPS_LOCALSERVER_LOCAL) {
			PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_play_error"));
		} else {
			PromptDialogs.toast2(getAppContext(), "\u4eb2,\u51fa\u9519\u4e86");
		}
		stopPlayback(2);
		PlayerUtils.finishActivitySafely(getActivity());
	}

	/**
	 * A D object or a local address only updates the network tip. For remote streams, OFF pauses
	 * with source 3, shows the tip and sends network 0 to the native ad state. Wi-Fi resumes when
	 * a duration is known, or rechecks the tip otherwise, and sends 1. Mobile links are handled
	 * below.
	 */
	public void onNetworkChanged() {
		if (playExtra != null) {
			NetworkStatus state = NetWorkTypeUtils.getNetworkStatus(activity);
			if (!playExtra.ifNullDObject()) {
				if (playerListener != null) {
					playerListener.onRequestCheckUpdateNetTip(state);
				}
			} else if (!PlayStreamUtils.isLocalPath(playExtra.getPlayAddr())
					&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.PPS_LOCALSERVER_F4V
					&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.PPS_LOCALSERVER_LOCAL) {
				if (state == NetworkStatus.OFF) {
					requestPauseOrPlay(true, 3, false);//手动影响暂停
					if (playerListener != null) {
						playerListener.onRequestShowOrHideNetStatusTip(true, state);
					}
					if (NativePlayer.getInstants() != null) {
						JSONObject object = new JSONObject();
						try {
							object.put("network", 0);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						NativePlayer.getInstants().SetADSDKState(object.toString());
					}
				} else if (state == NetworkStatus.WIFI) {
					if (getInstance().getDuration() > 0) {
						if (playerListener != null) {
							playerListener.onRequestShowOrHideNetStatusTip(false, state);
						}
						requestPauseOrPlay(false, 3, false);
					} else if (playerListener != null) {
						playerListener.onRequestCheckNetStatusTip(NetworkStatus.WIFI);
					}
					if (NativePlayer.getInstants() != null) {
						JSONObject object = new JSONObject();
						try {
							object.put("network", 1);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						NativePlayer.getInstants().SetADSDKState(object.toString());
					}
				} else {
					if (state == NetworkStatus.MOBILE_3G) {
						int freeFlow;
						// With free flow enabled on 3G, the method returns here without pausing or
						// notifying.
						if (!FreeFlowHelper.getInstance().isFreeFlowEnabled() && !FreeFlowHelper.getInstance().isFreeFlowEnabled()) {
							freeFlow = 0;
						} else {
							freeFlow = 1;
						}
						if (freeFlow != 0) {
							if (freeFlow == 0) {
								if (getInstance().getDuration() > 0) {
									if (playerListener != null) {
										playerListener.onRequestShowOrHideNetStatusTip(false, state);
									}
									requestPauseOrPlay(false, 3, false);
									return;
								}
								if (playerListener != null) {
									playerListener.onRequestShowOrHideNetStatusTip(true, state);
									return;
								}
							}
							return;
						}
					}
					// Pauses and shows the tip unless the link is 2G or 3G with mobile data
					// allowed and not flow-free. That case only rechecks the tip and sends network
					// 8. Both paths stop P2P for the session URL.
					if (state != NetworkStatus.MOBILE_2G && state != NetworkStatus.MOBILE_3G
							|| !VideoUiStats.getInstance().isMobileDataAllowed() || PlaybackUtils.isFlowFree(activity)) {
						requestPauseOrPlay(true, 3, false);//手动影响暂停
						if (playerListener != null) {
							playerListener.onRequestShowOrHideNetStatusTip(true, state);
						}
						stopP2P(new Object[0]);
					} else {
						if (playerListener != null) {
							playerListener.onRequestCheckNetStatusTip(state);
						}
						if (NativePlayer.getInstants() != null) {
							JSONObject object = new JSONObject();
							try {
								object.put("network", 8);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							NativePlayer.getInstants().SetADSDKState(object.toString());
						}
						stopP2P(new Object[0]);
					}
				}
			} else if (playerListener != null) {
				playerListener.onRequestCheckUpdateNetTip(state);
			}
		}
	}

	/**
	 * 用于获取当前激活 activity
	 */
	public Activity getActivity() {
		return activity;
	}

	public org.velreren.android.corejar.player.PlayStatistics getAlbumController() {
		return albumController;
	}

	public PlayStatistics getPlayRecord() {
		return playRecord;
	}

	/**
	 * Ignored once the main video plays; otherwise it sends the ad delivery and starts the first
	 * ad.
	 */
	public void onFirstAdUrlFetched() {
		DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u7b2c\u4e00\u6b21\u53d6\u5230\u5e7f\u544a\u5730\u5740\u65f6\u8c03\u7528");
		if (!PlaybackSession.getInstance().isMainVideoPlaying()) {
			deliverPlayAd();
			prepareAd(true);
		}
	}

	public void updateLoadingState() {
		// For a started local-server online or live play, UI state 0 moves to 2. onActivityDestroy
		// calls this before release.
		if (PlaybackSession.getInstance().getStarted()
				&& (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.PPS_LOCALSERVER_ONLINE
				|| PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.PPS_LOCALSERVER_LIVE)
				&& VideoUiStats.getInstance().getUiState() == 0) {
			VideoUiStats.getInstance().setUiState(2);
		}
	}

	public void startAdTimer() {
		if (albumController != null) {
			albumController.markStepStart();
			albumController.stopAdTimer();
		}
	}

	public void onAlbumSuccess() {
		if (albumController != null) {
			logic.notifyAlbumState(AlbumResult.ISALBUMSUCCESS, albumController);
			albumController.setSourceType(PlaybackSession.getInstance().getVideoType());
		}
	}

	/**
	 * Sets error code 200 even when the A object is missing.
	 */
	public void updateAlbumStat() {
		if (albumController != null) {
			if (!playExtra.ifNullAObject()) {
				albumController.setPaid(getInstance().playExtra.getA()._pc > 0);
				albumController.setChannelId(getInstance().playExtra.getA()._cid);
				albumController.appendUpdaterId(getInstance().playExtra.getA().upderid);
			}
			albumController.setErrorCode(200);
		}
	}

	/**
	 * Sets the need-save flag, so the next saveRecord writes a record.
	 */
	public void onAlbumLoaded() {
		if (albumController != null) {
			albumController.computeAlbumTime();
		}
		PlaybackSession.getInstance().setNeedSaveRecord(true);
	}

	public void markAddressRequest() {
		if (albumController != null) {
			albumController.markRealMp4Start();
		}
	}

	public void resetStatForResume() {
		if (albumController != null) {
			albumController.resetTimes();
			albumController.markRetried();
			// Quality comes from the R object's r_t when it is present, and otherwise from the
			// session config value.
			albumController.setQuality(playExtra.getR() != null ? playExtra.getR().r_t : PlaybackSession.getInstance().getConfigValue());
		}
	}

	public CorePlayerBridge getMediaController() {
		return mediaController;
	}

	/**
	 * 根据播放记录修正 tvId 和播放时间
	 */
	public String applyPlayRecord(String tvId) {
		// The lookup is skipped only when statistics slot 0 is 27 and slot 1 is 10. A record
		// applies when tvId is "0" or equals the recorded id. An existing play time above 0 wins;
		// otherwise the record's seconds become ms, so 125 gives 125000. The recorded tvId is
		// returned, and a next T is filled when nextTvid is above 0.
		if (StringUtils.toInt(playExtra.getForStatistics()[0], 0) != 27
				|| playExtra.getForStatistics()[1] == null
				|| StringUtils.toInt(playExtra.getForStatistics()[1], 0) != 10) {
			RC rc = (RC) PlayerDataCache.getInstance().getItem("RC", String.valueOf(playExtra.getA()._id));
			DebugLog.d("qiyippsplay", "\u5916\u90e8\u8c03\u8d77",
					"albumId = " + playExtra.getA()._id + "; tv_id = " + tvId + "; isFind = " + (rc != null));
			if (rc != null && (TextUtils.equals(tvId, "0") || TextUtils.equals(tvId, rc.tvId))) {
				long recordTime = rc.videoPlayTime * 1000L;
				playExtra.setPlayTime(playExtra.getPlayTime() > 0L ? playExtra.getPlayTime() : recordTime);
				playExtra.setSaveTime(rc.addtime);
				playExtra.getA()._cid = rc.channelId;
				tvId = rc.tvId;
				if (playExtra.ifNullTObject()) {
					playExtra.setT(new _T());
					playExtra.getT()._id = tvId;
				}
				if (StringUtils.toInt(rc.nextTvid, 0) > 0) {
					playExtra.setNextT(new _T());
					playExtra.getNextT()._id = rc.nextTvid;
					playExtra.getNextT().albumid = rc.albumId;
				}
			}
		}
		return tvId;
	}

	/**
	 * The loader is reset before each resolve, so data from an earlier intent does not carry over.
	 */
	public PlayExtraObject parseIntent(Activity activity, Intent intent) {
		if (playExtraLoader == null) {
			playExtraLoader = new ExternalIntentHandler();
		}
		playExtraLoader.resetState();
		return playExtraLoader.resolveLaunchData(activity, intent);
	}

	/**
	 * Keeps an existing logic object of the right type instead of replacing it, then lets the ad
	 * controller recheck the core.
	 */
	public void switchPlayCore() {
		if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
			if (!(logic instanceof AdPlaybackController)) {
				DebugLog.d("qiyippsplay", "\u64ad\u653e\u5bf9\u8c61 : BaseCoreVideoPlayerLogic");
				logic = new AdPlaybackController(logicCallback);
			} else {
				DebugLog.d("qiyippsplay", "\u64ad\u653e\u5bf9\u8c61 : baseCore ok");
			}
		} else if (!(logic instanceof PlaybackStateHandler)) {
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5bf9\u8c61 : BigCoreVideoPlayerLogic");
			logic = new PlaybackStateHandler(logicCallback);
		} else {
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5bf9\u8c61 : bigCore ok");
		}
		if (adsController != null) {
			adsController.checkPlayCore();
		}
	}

	/**
	 * Stores the percentage and forwards the stored value. While buffer reports are not ignored,
	 * it maps handleBufferStatus codes 1 and 2 to the start and end of buffering, and the session
	 * seeking flag tells it whether the user caused the buffering. onPrepared sets the ignore
	 * flag.
	 */
	public void onBufferingUpdate(int percentage) {
		percentage = updateBufferProgress(percentage);
		if (playerListener != null) {
			playerListener.onBufferPrecentChange(percentage);
		}
		if (!VideoUiStats.getInstance().isBufferIgnored()) {
			int retCode = handleBufferStatus(percentage, PlaybackSession.getInstance().getSeeking());
			if (1 == retCode) {
				onBufferStatusChange(true, false);
				logic.setBuffering(true);
			} else if (2 == retCode) {
				onBufferStatusChange(false, false);
				logic.setBuffering(false);
			}
			if (2 == retCode) {//以防之前别的方式已经设置为true
				PlaybackSession.getInstance().setSeeking(false);
			}
		}
	}

	/**
	 * playTv passes seconds here: the ad total, history and elapsed values, each divided by 1000.
	 */
	public void setPreloadTimes(int adTime, int hisTime, int etTime, String path) {
		DebugLog.d("qiyippsplay", "\u9884\u52a0\u8f7d",
				"adTime = " + adTime + "; hisTime = " + hisTime + ";etTime = " + etTime + "; path = " + path);
		if (mediaController != null) {
			mediaController.setPreloadTimes(adTime, hisTime, etTime, path);
		}
	}

	/**
	 * A position at or past the known elapsed value counts as finished; with elapsed 600000,
	 * position 600500 goes to onCompletion. Otherwise both the session timeout and the play time
	 * take the position before PlayControlLogic retries.
	 */
	public void retryFromPosition(long position) {
		if (PlaybackSession.getInstance().getElapsed() > 0L && position >= PlaybackSession.getInstance().getElapsed()) {
			onCompletion();
		} else {
			adsController.removeUI();
			showLoading();
			PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("mediaplayer_onerror_retry"));
			PlaybackSession.getInstance().setTimeout(position);
			playExtra.setPlayTime(position);
			PlayControlLogic.getInstance().retryPlay2();
		}
	}

	/**
	 * Existing collaborators are kept, so they stay bound to the Activity and context of the call
	 * that created them. handler must exist before the bridge, and the bridge before the ad
	 * controller, since each is built from the previous one.
	 */
	public void init(Activity activity, Context context) {
		this.context = context;
		this.activity = activity;
		exiting = false;
		if (handler == null) {
			handler = new PlayerMessageHandler();
		}
		if (mediaController == null) {
			mediaController = new CorePlayerBridge(handler, context);
		}
		if (statusNotifier == null) {
			statusNotifier = new PlayStateHandler(this);
		}
		if (adsController == null) {
			adsController = new AdsController(this.activity, mediaController, null, null);
		}
		if (anchorManager == null) {
			anchorManager = new VideoViewAnchorManager(this.activity);
		}
		PlayerConfig.getInstance().setPausedBeforePrepare(false);
		PlayerUtils.initScreenSize(activity);//设定横竖屏监听
		registerDetailListeners();
		if (reporter == null) {
			reporter = new DataTaskWrapper();
			reporter.execute();
		}
		PlaySessionState.getInstance().reset();
	}

	/**
	 * The duration is the D object's videoDuration as a Long, else the T object's _dn, else an
	 * empty string. albumController must exist for the play id.
	 */
	public void sendStartPingback(Context context) {
		PlayPingbackTask task = new PlayPingbackTask();
		Object duration = playExtra.ifNullDObject()
				? (playExtra.ifNullTObject() ? "" : playExtra.getT()._dn)
				: Long.valueOf(playExtra.getD().videoDuration);
		task.todo(context, "", null, "A-0-0", albumController.getPlayId(), duration);
	}

	/**
	 * Needs init's Activity and play data. A play-data status of 2 notifies that data is ready;
	 * any other status becomes 1. The GETADDR_SUCCESS event fires only for calls without a message
	 * or with a what other than 256, and only when there is no D object.
	 */
	public void onGetAlbumSuccess(Message msg) {
		if (activity != null && getInstance().playExtra != null) {
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u7d22\u5f15",
					"\u64ad\u653e PlayDataGetStatus = " + PlaybackSession.getInstance().getPlayDataStatus());
			if (PlaybackSession.getInstance().getPlayDataStatus() == 2) {
				PlayerLogic.getInstance().notifyDataReady();
			} else {
				PlaybackSession.getInstance().setPlayDataStatus(1);
			}
			if (playerListener != null) {
				playerListener.onGetAlbumSuccess();
			}
			ReflectionDataCache.getInstance().clearCache();
			if (adsController != null) {
				adsController.checkIsShowBannerCupidAd(null);
			}
			if ((msg == null || msg.what != 256) && playExtra != null && playExtra.ifNullDObject()) {
				changePlayerState(PlayState.GETADDR_SUCCESS, new Object[0]);
			}
		}
	}

	public void setVideoAnchor(ViewGroup viewGroup, View anchorView) {
		anchorManager.setVideoAnchor(viewGroup, anchorView);
	}

	//设置切换码流标志
	public void onCodeRateChanging(BitStream bitStream) {
		// onCodeRateChangeSuccess clears the flag set here.
		VideoUiStats.getInstance().setRateChanging(true);
		if (playerListener != null) {
			playerListener.onCodeRateChanging(bitStream);
		}
	}

	/**
	 * Clears the D object and looks it up again. An album-level finished download is used when A
	 * exists, such a download is found, and either forceAlbum is set or the T id is not above "0"
	 * while the album counts as multi-episode. Otherwise the key albumId~tvId is looked up, or
	 * albumId~albumId for an empty or "0" tvId.
	 */
	public void checkDownloadObject(String albumId, String tvId, boolean forceAlbum) {
		playExtra.setD(null);
		int isMultiEpisode;
		if (!playExtra.ifNullAObject() && playExtra.getA()._tvs > 1) {
			isMultiEpisode = 1;
		} else {
			isMultiEpisode = 0;
		}
		// isMultiEpisode starts as 1 for _tvs above 1. It drops to 0 when the tv map holds a block
		// list longer than 1 or the other list has more than one entry.
		if (isMultiEpisode != 0 && playExtra.getA() != null && playExtra.getA().tv != null) {
			if (playExtra.getA().tv.containsKey("block") && (List) playExtra.getA().tv.get("block") != null
					&& ((List) playExtra.getA().tv.get("block")).size() > 1) {
				isMultiEpisode = 0;
			} else if (!playExtra.ifNullOObject() && playExtra.getOtherList().size() > 1) {
				isMultiEpisode = 0;
			}
		}
		int checkAlbum = !playExtra.ifNullTObject() && !StringUtils.isEmpty(playExtra.getT()._id)
				&& playExtra.getT()._id.compareTo("0") > 0 ? 0 : isMultiEpisode;
		DebugLog.d("qiyippsplay", "checkDownloadObj", "\u5f00\u59cb\u68c0\u67e5\u4e0b\u8f7d\u5bf9\u8c61");
		if (checkAlbum == 0 && !forceAlbum || playExtra.ifNullAObject()
				|| PlayerDataCache.getInstance().getFinishedDownload(albumId) == null) {
			// Example keys: album 100 with tv 200 gives 100~200, and tv "0" gives 100~100.
			String key = !StringUtils.isEmpty(tvId) && !tvId.equals("0") ? albumId + "~" + tvId : albumId + "~" + albumId;
			DownloadObject object = (DownloadObject) PlayerDataCache.getInstance().getItem("DOWNLOAD", key);
			if (object != null) {
				DebugLog.d("qiyippsplay", "checkDownloadObj", "\u68c0\u67e5\u5230\u4e0b\u8f7d\u5bf9\u8c61");
				if (!StringUtils.isEmptyArray(playExtra.getForStatistics())
						&& StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 12) {
					DebugLog.d("qiyippsplay", "checkDownloadObj", "\u64ad\u653e\u5165\u53e3>> \u4e0b\u8f7d");
				} else {
					DebugLog.d("qiyippsplay", "checkDownloadObj", "\u64ad\u653e\u5165\u53e3>> \u975e\u4e0b\u8f7d");
				}
				// A per-item object is accepted when it is finished, or when it is flagged for
				// download play and statistics slot 0 is 12. Its directory is given a trailing
				// slash.
				if (DownloadStatus.FINISHED == object.status || object.isDownloadPlay
						&& !StringUtils.isEmptyArray(playExtra.getForStatistics())
						&& StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 12) {
					if (!object.downloadFileDir.endsWith("/")) {
						object.downloadFileDir = object.downloadFileDir + "/";
					}
					playExtra.setD(object);
				}
			}
		} else {
			DebugLog.d("qiyippsplay", "checkDownloadObj", "\u68c0\u67e5\u5230\u4e0b\u8f7d\u5bf9\u8c61");
			playExtra.setD(PlayerDataCache.getInstance().getFinishedDownload(albumId));
		}
		// A D object whose play file is missing or unreadable is dropped. A readable one triggers
		// dispatch 4287 with its download key.
		if (!playExtra.ifNullDObject()) {
			File playFile = playExtra.getD().getPlayFile();
			if (playFile != null && playFile.exists() && playFile.canRead()) {
				PlayerToDownloadParams params = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.onUpdateDownloadObject);
				params.setDownloadKey(playExtra.getD().DOWNLOAD_KEY);
				PlaybackManager.getInstance().dispatch(4287, null, null, new Object[]{params});
			} else {
				playExtra.setD(null);
			}
		}
		// A D object either fills a missing T from its tv id and episode, or updates an existing
		// T's name and duration (default "1") and the album channel.
		if (playExtra.ifNullTObject() && !playExtra.ifNullDObject()) {
			playExtra.setT(new _T());
			playExtra.getT()._id = playExtra.getD().getTVId();
			playExtra.getT()._od = playExtra.getD().episode;
		} else if (!playExtra.ifNullDObject() && !playExtra.ifNullTObject()) {
			playExtra.getT()._n = playExtra.getD().text;
			playExtra.getT()._dn = StringUtils.toStr(playExtra.getD().videoDuration, "1");
			playExtra.getA()._cid = playExtra.getD().cid;
		}
		// When the current tv id is not in the other tvid list, the other list becomes the album's
		// finished downloads.
		if (!playExtra.ifNullDObject()
				&& (playExtra.ifNullTvIdObject() || !playExtra.getOtherTvidList().contains(StringUtils.toStr(playExtra.getT()._id, "0")))) {
			HashMap<String, Object> map = new HashMap<>();
			List<_A> list = PlayerDataCache.getInstance().getFinishedDownloads(playExtra.getA()._id);
			ArrayList<_A> blockList = new ArrayList<>();
			map.put("other", list);
			map.put("block", blockList);
			playExtra.setOtherList(list);
		}
	}

	/**
	 * adsController must exist, so this needs init to have run first.
	 */
	public void setPlayerListener(AbsQYVideoPlayerListener playerListener) {
		this.playerListener = playerListener;
		adsController.setmQYVideoPlayerListener(playerListener);
	}

	public void setAdvertisingListener(QYAdvertisingListener advertisingListener) {
		this.advertisingListener = advertisingListener;
		adsController.setmQYAdvertisingListener(this.advertisingListener);
	}

	/**
	 * The session status is stored before the notifier runs, so handlers that read it see the new
	 * state.
	 */
	public void changePlayerState(PlayState event, Object... args) {
		DebugLog.i("qiyippsplay", "mCurrentPlayerStatus = " + event);
		PlaybackSession.getInstance().setPlayerStatus(event);
		if (statusNotifier != null) {
			statusNotifier.onStateChanged(event, args);
		}
	}

	public void playWithType(PlayerType2 type) {
		if (mediaController != null) {
			mediaController.prepare(type);
		}
	}

	public void setAlbumController(org.velreren.android.corejar.player.PlayStatistics albumController) {
		this.albumController = albumController;
	}

	/**
	 * The system-player codec takes a URL built for the current mode, and other codecs take a
	 * player object. The source is marked ready even when there is no bridge.
	 */
	public void setDataSource(PlayExtraObject eObj) {
		if (mediaController != null) {
			if (CodecType.fromInteger(WhiteList.codec_type) == CodecType.SystemPlayer) {
				mediaController.setPlayUrl(PlayerInitFactory.buildRealPlayUrl(PlayControlLogic.getInstance().getCurrentPlayMode(), eObj));
			} else {
				mediaController.setPlayerObject(PlayerInitFactory.createPlayerObject(PlayControlLogic.getInstance().getCurrentPlayMode(), eObj));
			}
		}
		CorePlayerState.getInstance().setSourceReady(true);
	}

	/**
	 * getBufferingCount holds the source code of the pause in force, or 0 for none. Before start,
	 * only sources 3, 4 and 6 store the wish in autoPlay. After start, a play while playing is
	 * dropped unless source 12 arrives with the session prepared, and a pause while paused is
	 * dropped. Unless forced, a request from a different source than the one that paused is
	 * dropped: after a pause by 6, a play from 3 is ignored and one from 6 goes through.
	 */
	public void requestPauseOrPlay(boolean isRequestPause, int fromSource, boolean isForce) {
		DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
				"isRequestPause = " + isRequestPause + "; fromSource = " + fromSource + "; isForce = " + isForce
				+ "; oldFromSource = " + PlaybackSession.getInstance().getBufferingCount());
		if (6 == fromSource) {
			VideoUiStats.getInstance().setLockScreenPause(isRequestPause);
		}
		if (!PlaybackSession.getInstance().getStarted()) {
			DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
					"\u5728\u89c6\u9891\u672a\u5f00\u64ad\u524d\u5c31\u8981\u6c42\u89c6\u9891\u6682\u505c\u6216\u8005\u64ad\u653e");
			if (4 == fromSource || 6 == fromSource || 3 == fromSource) {
				DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
						"\u5728\u89c6\u9891\u672a\u5f00\u64ad\u524d\u5c31\u8981\u6c42\u89c6\u9891\u6682\u505c\u6216\u8005\u64ad\u653e\uff0c\u9700\u8981\u4fdd\u7559\u72b6\u6001");
				PlaybackSession.getInstance().setAutoPlay(!isRequestPause);
			}
		} else {
			if (PlaybackSession.getInstance().getAutoPlay() && !isRequestPause && isPlaying()) {
				if (12 != fromSource || !PlaybackSession.getInstance().isPrepared()) {
					DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
							"\u5df2\u7ecf\u5728\u64ad\u653e\u72b6\u6001\uff0c\u8fd8\u8981\u6c42\u64ad\u653e, \u5ffd\u7565");
					return;
				}
				DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
						"\u51fa\u53bb\u524d\u662f\u5047\u88c5\u6682\u505c\uff0c\u56de\u6765\u540e\u4e3b\u52a8\u7ee7\u7eed\u64ad\u653e");
			}
			if (!PlaybackSession.getInstance().getAutoPlay() && isRequestPause && !isPlaying()) {
				DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
						"\u5df2\u7ecf\u5728\u6682\u505c\u72b6\u6001\uff0c\u8fd8\u8981\u6c42\u6682\u505c, \u5ffd\u7565");
			} else if (!isForce && PlaybackSession.getInstance().getBufferingCount() != 0
					&& PlaybackSession.getInstance().getBufferingCount() != fromSource) {
				DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
						"\u8981\u6c42\u6682\u505c\u548c\u64ad\u653e\u4e0d\u914d\u5bf9");
			} else {
				PlaybackSession.getInstance().setBufferingCount(isRequestPause ? fromSource : 0);
				// Sources 2 and 11 leave autoPlay unchanged, so the intended state survives their
				// pause.
				if (2 != fromSource && 11 != fromSource) {
					PlaybackSession.getInstance().setAutoPlay(!isRequestPause);//设置播放状态
				}
				// A pause ad needs source 1, a pause request and shouldShowPauseAd. Source 12,
				// which onPrepared passes, starts through startVideo.
				boolean showPauseAd = 1 == fromSource && isRequestPause && shouldShowPauseAd();
				pauseOrPlay(isRequestPause, showPauseAd, 12 == fromSource);
				requestPauseAd(showPauseAd);
				onPauseStateChanged(isRequestPause);
				if (adsController != null) {
					adsController.updateAdPlayerStatus(!isRequestPause);
				}
			}
		}
	}

	/**
	 * Buffering that ends during a progress check also clears the seeking flag.
	 */
	public void onBufferStatusChange(boolean isBuffering, boolean isFromProgressCheck) {
		DebugLog.d("qiyippsplay", "\u7f13\u51b2\u53d8\u5316 ",
				"isFromProgressCheck = " + isFromProgressCheck + "; isBuffering = " + isBuffering
				+ "; isByUser = " + PlaybackSession.getInstance().getSeeking());
		if (playerListener != null) {
			playerListener.onBufferStatusChange(isBuffering);
		}
		if (!isBuffering && isFromProgressCheck) {
			PlaybackSession.getInstance().setSeeking(false);
		}
	}

	/**
	 * A retry is considered only when there is no D object. TS hardware mode with extra 2 turns
	 * off both hardware decoding settings for later plays and returns false.
	 */
	public boolean canRetry(int what, int extra) {
		boolean retCode = false;
		if (playExtra == null || playExtra.ifNullDObject()) {
			if (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE && extra == 2) {//硬解错误
				QYVideoLib.mInitApp.tsh_type = "";
				QYVideoLib.isSupportHWDecodeUseNative = false;
			} else {
				retCode = true;
			}
		}
		return retCode;
	}

	/**
	 * With no Activity, or one that is finishing, the error is ignored and true is returned. A
	 * simple-mode play from the third-party or local-file sources goes straight to onPlayError.
	 * Otherwise, a non-TS ad error reports the current ad and moves to the next one, a
	 * local-server stream plays on or fails without a retry, and anything else gets one retry.
	 * Returns false when playback gives up.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean retCode = true;
		DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
				"\u51fa\u9519\u4fe1\u606f what = " + what + "; extra = " + extra);
		DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
				"\u662f\u5426\u662f\u64ad\u653e\u5e7f\u544a\uff1a" + !PlaybackSession.getInstance().isMainVideoPlaying()
				+ ";\n \u64ad\u653e\u6a21\u5f0f\uff1a" + PlayControlLogic.getInstance().getCurrentPlayMode()
				+ ";\n \u64ad\u653e\u5730\u5740: " + PlaybackSession.getInstance().getUrl()
				+ ";\n \u5df2\u91cd\u8bd5\u6b21\u6570: " + PlaybackSession.getInstance().getTryCount());
		if (what == 11) {
			DebugLog.w("qiyippsplay", "\u64ad\u653e\u51fa\u9519, \u9519\u8befts\u8d77\u59cb\u65f6\u95f4\u662f\uff1a" + extra);
		}
		if (activity != null && !activity.isFinishing()) {
			if (PlayerConfig.getInstance().getPlayMode() != PlaySource.thridOtherVideo
					&& PlayerConfig.getInstance().getPlayMode() != PlaySource.thridPartnerVideo
					&& PlayerConfig.getInstance().getPlayMode() != PlaySource.localVideoFile
					|| !PlayerConfig.getInstance().isSimpleMode()) {
				if (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
						&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE
						&& !PlaybackSession.getInstance().isMainVideoPlaying()) {
					DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
							"\u5bf9\u4e8e\u975eTS\u64ad\u653e\uff0c\u5e76\u4e14\u662f\u64ad\u653e\u5e7f\u544a\u8fc7\u7a0b\u4e2d\u51fa\u9519\uff0c\u90a3\u4e48\u9700\u8981\u81ea\u52a8\u5207\u5230\u4e0b\u4e00\u4e2a\u5e7f\u544a\u8d34\u7247");
					// getAdIndex is 1-based, so index-1 is the ad that failed.
					if (PlaybackStats.getInstance().getAdIndex() - 1 >= 0) {
						AD currentAd = (AD) adsController.getAdList().get(PlaybackStats.getInstance().getAdIndex() - 1);
						if (currentAd != null) {
							adsController.deliverAd(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM,
									ADConstants.AD_DELIVER_TYPE.ONERROR, null, currentAd.getCurrenid(), -1);
							DebugLog.e("playertrace",
									"\u51fa\u9519\u65f6 \u5df2\u64ad\u653e\u5e7f\u544a\u65f6\u95f4 : "
									+ PlaybackStats.getInstance().getPlayedAdTime());
							DebugLog.e("playertrace",
									"\u51fa\u9519\u65f6 \u5f53\u524d\u5e7f\u544a\u7684\u65f6\u957f : "
									+ currentAd.getDuration());
							DebugLog.e("playertrace",
									"\u51fa\u9519\u65f6 \u9700\u8981\u66f4\u65b0\u5df2\u64ad\u653e\u65f6\u95f4 \u52a0\u4e0a\u9519\u8bef\u65f6\u95f4 : "
									+ (PlaybackStats.getInstance().getPlayedAdTime() + currentAd.getDuration()));
						}
					}
					adsController.onCurrentAdIsPlayError();
					prepareAd(false);
				} else if (PpsPlayController.getInstance().isLocalServerStream()) {
					DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
							"localserver\u64ad\u653e\u7684\u89c6\u9891\u64ad\u653e\u51fa\u9519\uff0c\u4e0d\u91cd\u8bd5");
					if (isDownloadPlaying()) {
						DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
								"localserver \u8fb9\u4e0b\u8fb9\u64ad\u51fa\u9519");
						playNextOnError();
					} else {
						onPlayError();
					}
					retCode = false;
				} else {
					boolean retryAllowed = canRetry(what, extra);
					DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
							"\u662f\u5426\u5141\u8bb8\u91cd\u8bd5\uff1a " + retryAllowed);
					if (retryAllowed) {
						// A try count below 1 allows one retry; a later error logs the failure and
						// gives up. For what 11 the retry uses extra when it exceeds the position,
						// so extra 90000 with position 85000 resumes at 90000.
						if (PlaybackSession.getInstance().getTryCount() < 1) {
							DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519", "\u91cd\u8bd5\u4e00\u6b21");
							PlaybackSession.getInstance().setTryCount(PlaybackSession.getInstance().getTryCount() + 1);
							long position = getCurrentPosition();
							//ts播放出错导致重试，时间设到原来播放进度
							retryFromPosition(what == 11 && position < extra ? extra : position);
							return retCode;
						}
						DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519", "\u7edf\u8ba1\u51fa\u9519\u4fe1\u606f");
						checkRetryable(what, extra);
					}
					onPlayError();
					DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519", "\u9000\u51fa\u64ad\u653e\u5668");
					retCode = false;
				}
			} else {
				DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
						"\u5173\u8054\u64ad\u653e\u7684\u89c6\u9891\u64ad\u653e\u51fa\u9519");
				onPlayError();
			}
		} else {
			DebugLog.i("qiyippsplay", "\u64ad\u653e\u51fa\u9519",
					"\u5728\u9000\u51faActivity\u65f6\u629b\u51fa\u4e00\u4e2a\u9519\u8bef\uff0c\u8fd9\u4e2a\u65f6\u5019\u5ffd\u7565");
		}
		return retCode;
	}

	public boolean switchRate(_R stream) {
		DebugLog.v("playertrace", "qiyi pps play",
				(Object) ("\u5f00\u59cb\u5207\u6362\u7801\u6d41 \u5207\u6362\u5230 \uff1a" + RateConstants.getRateResId(stream.rt)));
		return logic.switchRate(mediaController, adsController, albumController, playExtra, stream);
	}

	/**
	 * The key is aid~tvid, or aid~ with nothing after it when tvid is "0".
	 */
	public boolean isDownloaded(String aidStr, String tvidStr) {
		return PlayerDataCache.getInstance().getItem("DOWNLOAD",
				aidStr + "~" + (tvidStr.compareTo("0") == 0 ? "" : tvidStr)) != null;
	}

	/**
	 * Returns true whenever a tip is needed, even when there is no listener to show it.
	 */
	public boolean checkNetworkAndShowTip(boolean should) {
		boolean retCode = true;
		if (needNetworkTip(should)) {
			if (playerListener != null) {
				NetworkStatus network = NetWorkTypeUtils.getNetworkStatus(activity);
				playerListener.onRequestShowOrHideNetStatusTip(true, network);
			}
		} else {
			retCode = false;
		}
		return retCode;
	}

	/**
	 * When no argument is given, a second press within 2000 ms of the last handled one is ignored.
	 * Returns true when it only hid an ad or left full screen. Returns false when it stopped
	 * playback and launched the exit itself, or when there is no Activity to use.
	 */
	public boolean onKeyBack(Object... objs) {
		boolean goExit = true;
		DebugLog.d("qiyippsplay", "keyback", "\u8fd4\u56de\u903b\u8f91 ");
		if (System.currentTimeMillis() - lastPauseTime < 2000L && StringUtils.isEmptyArray(objs, 1)) {
			DebugLog.d("qiyippsplay", "keyback", "\u8fd4\u56de\u903b\u8f91 ingore");
		} else {
			lastPauseTime = System.currentTimeMillis();
			if (activity == null) {
				if (StringUtils.isEmptyArray(objs, 1) || !(objs[0] instanceof Activity)) {
					return false;
				}
				activity = (Activity) objs[0];
			}
			if (VideoUiStats.getInstance().getAdShowing() && adsController != null) {
				DebugLog.d("qiyippsplay", "keyback",
						"\u8fd4\u56de\u903b\u8f91  \u5e7f\u544awebview \u8fd8\u5728\u663e\u793a");
				if (advertisingListener != null) {
					advertisingListener.onRequestHideWebviewAd();
				}
			} else if (PlayerUtils.isLandscape(activity)
					&& !PlayerConfig.getInstance().isSimpleMode()
					&& PlayerConfig.getInstance().getClientStatus() != DownloadEntryPoint.CLIENT_IN_DOWNLOAD_UI) {
				PlayerUtils.setFullScreen(activity, false);
				if (playerListener != null) {
					playerListener.showScoreTip(0, logic.getCurrentPosition(mediaController), logic.getDuration(mediaController), true);
				}
				if (!StringUtils.isEmptyArray(objs, 1) && objs[0] instanceof Activity) {
					BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE",
							QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("land_back_physical_key")));
				}
			} else {
				int whichActionToSend;
				// Source types 1, 2 and 3 use exit action 0; other types use action 1.
				if (PlayerConfig.getInstance().getSourceType() != 1
						&& PlayerConfig.getInstance().getSourceType() != 2
						&& PlayerConfig.getInstance().getSourceType() != 3) {
					whichActionToSend = 1;
				} else if (!StringUtils.isEmptyArray(objs, 1) && objs[0] instanceof Activity) {
					if (PlayerUtils.isLandscape(activity)) {
						BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE",
								QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("land_back_physical_key")));
						whichActionToSend = 0;
					} else {
						BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL",
								QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("vertical_back_physical_key")));
						whichActionToSend = 0;
					}
				} else {
					whichActionToSend = 0;
				}
				//active list page
				String ref = PlaybackManager.getInstance().query(4148);
				String clz = PlaybackManager.getInstance().query(4151);
				Intent i = new Intent(ref);
				i.putExtra("KEY_INTENT_LOCAL_DATA", true);
				// ComponentName throws NullPointerException for a null class name, so a missing
				// query result drops the intent and forces action 0.
				try {
					i.setComponent(new ComponentName("com.velreren.video", clz));
				} catch (NullPointerException e) {
					i = null;
					whichActionToSend = 0;
				}
				PlayerStatistics.getInstance().addRealPlayerTime2("pause");
				stopPlayback(3);
				if (whichActionToSend == 0 && PlayerConfig.getInstance().isNeedNotifyExit()) {
					PlaybackManager.getInstance().dispatch(4241, null, null, new Object[0]);
				}
				// exiting stops onActivityPause from reporting a position for the Activity being
				// left.
				exiting = true;
				PlayerUtils.launchIntent(activity, whichActionToSend, i);
				goExit = false;
			}
		}
		return goExit;
	}

	/**
	 * 弹出切换码流tip
	 */
	public void showSwitchStreamTip() {
		if (playerListener != null) {
			playerListener.onRequestShowOrHideSwitchStreamTip(true);
		}
	}

	/**
	 * setEnabled(true) is called on the album callback before it is dropped, and the requester
	 * clears its own callback too.
	 */
	public void cancelAlbumRequest() {
		if (albumCallback != null) {
			albumCallback.setEnabled(true);
		}
		albumCallback = null;
		// 取消专辑请求
		AlbumRequester.getInstance(context).clearCallback();
		DebugLog.d("qiyippsplay", "VideoPlayer", "\u53d6\u6d88 album \u8bf7\u6c42");
	}

	public PlayerMessageHandler getHandler() {
		return handler;
	}

	public void clearLogic() {
		if (logic != null) {
			logic.clear();
		}
	}

	public boolean isTrySeeSupported() {
		if (playExtra != null && playExtra.getA() != null) {
			return playExtra.getA().prv == 1;
		} else {
			return false;
		}
	}

	/**
	 * True for a simple-mode download-and-play, or for an unfinished D object flagged for download
	 * play.
	 */
	public boolean isDownloadPlaying() {
		if (playExtra != null) {
			DownloadObject d = playExtra.getD();
			if (playExtra.isDownAndPlay() && PlayerConfig.getInstance().isSimpleMode()
					|| d != null && d.status != DownloadStatus.FINISHED && d.isDownloadPlay) {
				return true;
			}
		}
		return false;
	}

	public void hideLoading() {
		if (playerListener != null)
			playerListener.onRequestShowOrHideLoadingBeforePlay(false);
	}

	public void showLoading() {
		if (playerListener != null)
			playerListener.onRequestShowOrHideLoadingBeforePlay(true);
	}

	/**
	 * While play control waits for the main play, the in-play loading view shows; otherwise the
	 * before-play one does. Non-TS modes also close the ad and clear the anchor views before play
	 * control is told the ad finished.
	 */
	public void onAdFinished() {
		PlaybackStats.getInstance().setAdPlaying(false);
		if (adsController != null) adsController.removeUI();
		if (PlayControlLogic.getInstance().isWaitingMainPlay()) {
			if (playerListener != null) {
				playerListener.onRequestShowOrHideLoadingOnPlay(true);
			}
		} else {
			showLoading();
		}
		if (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
				&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE) {//基线与大核
			closeAd();
			if (anchorManager != null) {
				anchorManager.removeAllViews();
			}
		}
		PlayControlLogic.getInstance().onAdFinish();
	}

	/**
	 * Marks the TS ad as played, then runs the normal finish path.
	 */
	public void skipAd() {
		PlayControlLogic.getInstance().markTsAdPlay();
		onAdFinished();
	}

	/**
	 * duration here holds logic's play progress for the position; the listener, the score tip and
	 * the cue point (in seconds) receive it. Live plays stop after the progress report. Other
	 * plays check the try-see end, preload, mid ad, position storage and completion, in that
	 * order.
	 */
	public void onProgressUpdate() {
		if (getVideoView() != null && playExtra != null) {
			int position = logic.getCurrentPosition(mediaController);
			int duration = logic.getPlayProgress(mediaController, position);
			logic.updatePosition(position);
			if (playerListener != null) {
				playerListener.onPlayProgressChange(duration);
			}
			if (!playExtra.getIsLiving()) {
				if (logic.isTrySeeEnd()) {
					onTrySeeCompletion();
				} else {
					logic.checkPreload(preloadManager);
					logic.checkTrySee(mediaController, playerListener, position);
					if (playerListener != null) {
						playerListener.showScoreTip(duration, logic.getCurrentPosition(mediaController),
								logic.getDuration(mediaController), false);
					}
					//处理中插广告
					logic.checkMidAd(statusNotifier, adsController, position);
					if (PlayerUtils.isLandscape(activity)) {
						adsController.requestCuePoint(duration / 1000);
					}
					// The session timeout tracks the position only while auto-play is on and the
					// core plays, so getCurrentPosition keeps the last value while paused.
					if (PlaybackSession.getInstance().getAutoPlay() && getInstance().isPlaying()) {
						if (position >= 0) {
							PlaybackSession.getInstance().setTimeout((long) position);
						}
						// Near the end, outside the TS modes, the stored position snaps to the
						// full duration. With progress 599200, stored 599200 and duration 600000,
						// 599200 + 1000 >= 600000 holds, so 600000 is stored.
						if (PlaybackSession.getInstance().getTimeout() == duration
								&& PlaybackSession.getInstance().getTimeout() + 1000L >= logic.getDuration(mediaController)
								&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
								&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE) {
							PlaybackSession.getInstance().setTimeout((long) logic.getDuration(mediaController));
						}
					}
					if (logic.isCompleted()) {
						getInstance().onCompletion();
					}
				}
			}
		}
	}

	/**
	 * 异常退出时
	 */
	public void playNextOnError() {
		// Zeroing both the play time and the timeout keeps the next video from resuming at the
		// failed video's position.
		playExtra.setPlayTime(0L);
		PlaybackSession.getInstance().setTimeout(0L);
		onCompletion();
	}

	/**
	 * 预加载成功回调
	 */
	public void onPrestrainSuccess() {
		if (playerListener != null) {
			playerListener.onPrestrainSuccess();
		}
	}

	/**
	 * 切换码流成功回调
	 */
	public void onCodeRateChangeSuccess() {
		VideoUiStats.getInstance().setRateChanging(false);
		if (albumController != null) {
			albumController.setQuality(PlaybackSession.getInstance().getConfigValue());
		}
		if (playerListener != null) {
			playerListener.onCodeRateChangeSuccess();
		}
	}

	/**
	 * pfv在线seek失败，需要还原状态
	 */
	public void onOnlineSeekFailed() {
		// -1 means no online seek is pending, so a late completion no longer matches. Play resumes
		// when the session is prepared or the pause came from source 1. Message 4263 is removed
		// before it is sent, so only one stays queued.
		DebugLog.d("qiyippsplay", "pfv\u5728\u7ebfseek", "\u7ed3\u675f-\u5931\u8d25");
		PlaybackSession.getInstance().setSeekPosition(-1);
		if (playerListener != null) {
			playerListener.onRequestShowOrHideLoadingOnPlay(false);//取消loading
		}
		if (PlaybackSession.getInstance().isPrepared() || PlaybackSession.getInstance().getBufferingCount() == 1) {
			PlaybackSession.getInstance().setPausedForSeek(false);
			start();
		}
		PromptDialogs.toast2(getAppContext(), "\u5feb\u8fdb/\u5feb\u9000 \u5931\u8d25 :(");
		handler.removeMessages(4263);
		handler.sendEmptyMessage(4263);
	}

	/**
	 * The buffer stamp is cleared and the loading state updated while the instance is still whole,
	 * then release runs.
	 */
	public void onActivityDestroy() {
		clearPauseTime();
		updateLoadingState();
		release();
	}

	public boolean isIntentPlayable() {
		return playExtraLoader != null ? playExtraLoader.isDataValid() : true;
	}

	public void onTrySeeCallback() {
		DebugLog.d("qiyippsplay", "onTrySeeCallback", "\u8bd5\u770b\u56de\u8c03");
		PlaybackSession.getInstance().setTrySee(true);
		if (albumController != null) {
			albumController.setTrySee(true);
		}
		showTrySeeTip(true);
	}

	/**
	 * Stops with type 8 and resets the play time, so a later play starts from 0.
	 * onNoPlayPermission does the same with the NO_PLAY state.
	 */
	public void onTrySeeCompletion() {
		DebugLog.d("qiyippsplay", "onTrySeeCompletion", "\u8bd5\u770b\u7ed3\u675f");
		stopPlayback(8);
		playExtra.setPlayTime(0L);
		if (playerListener != null) {
			playerListener.onRequestShowOrHideVipTip(true, PlayCompleteState.TRY_PLAY_COMPLETE);
		}
	}

	public void onNoPlayPermission() {
		stopPlayback(8);
		if (playExtra != null) {
			playExtra.setPlayTime(0L);
		}
		if (playerListener != null) {
			playerListener.onRequestShowOrHideVipTip(true, PlayCompleteState.NO_PLAY);
		}
	}

	public void onRenderAdFetched() {
		if (playerListener != null) {
			playerListener.onRenderAdFetched();
		}
	}

	public void hidePauseAd() {
		if (advertisingListener != null) {
			advertisingListener.onRequestHidePauseAd();
		}
	}

	public void onShake() {
		if (advertisingListener != null) {
			advertisingListener.onShark();
		}
	}

	public void hideWebviewAd() {
		if (advertisingListener != null) {
			advertisingListener.onRequestHideWebviewAd();
		}
	}

	public Context getAppContext() {
		return QYAppFacede.getInstance().getContext();
	}

	/**
	 * 上次缓冲开始时的系统时间
	 */
	public long getLastPauseTime() {
		// Reads the buffer-start stamp in PlaybackSession, not the lastPauseTime field.
		return PlaybackSession.getInstance().getLastBufferTime();
	}

	public void recordPauseTime() {
		PlaybackSession.getInstance().setLastBufferTime(System.currentTimeMillis());
	}

	public void clearPauseTime() {
		PlaybackSession.getInstance().setLastBufferTime(0L);
	}

	/**
	 * After start the bridge gets the three-argument form with false; before start it gets the
	 * two-argument form.
	 */
	public void setVideoViewSize(int width, int height) {
		DebugLog.v("playerdebug", getClass().getName() + "::setVideoViewSize:width=" + width + ":height=" + height);
		if (mediaController != null) {
			if (PlaybackSession.getInstance().getStarted()) {
				DebugLog.v("playerdebug", getClass().getName() + "::setVideoViewSize1:width=" + width + ":height=" + height);
				mediaController.setVideoSize(width, height, false);
			} else {
				DebugLog.v("playerdebug", getClass().getName() + "::setVideoViewSize2:width=" + width + ":height=" + height);
				mediaController.setVideoSize(width, height);
			}
		}
	}

	/**
	 * With an A object, an error toast appears only when there is no D object. Without A, no
	 * network shows the tip, and a network with no D object toasts and finishes. With a D object,
	 * nothing more happens.
	 */
	public void onGetAlbumFailure(Message msg) {
		if (playExtra != null) {
			if (playerListener != null) {
				playerListener.onGetAlbumFailure();
			}
			if (playExtra != null && playExtra.getA() != null) {
				DebugLog.d("qiyippsplay", "VideoPlayer", "doGetAlbumFailure: CMCC");
				if (playExtra.ifNullDObject()) {
					DebugLog.d("qiyippsplay", "VideoPlayer", "doGetAlbumFailure: CMCC \u975e\u79bb\u7ebf\u65f6");
					PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_play_error"));
				}
			} else if (!isNetworkAvailable()) {
				DebugLog.d("qiyippsplay", "VideoPlayer", "doGetAlbumFailure: \u65e0\u7f51");
				showNoNetworkTip();
			} else if (playExtra.getD() == null) {
				DebugLog.d("qiyippsplay", "VideoPlayer",
						"doGetAlbumFailure: \u7f51\u7edc\u65e0\u95ee\u9898 D\u5bf9\u8c61\u4e3a\u7a7a");
				PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_play_error"));
				PlayerUtils.finishActivitySafely(getActivity());
			}
		}
	}

	public void setVideoPathForReplace(String path) {
		DebugLog.v("pps", "setVideoPathForReplace  = " + path);
		if (mediaController != null) {
			mediaController.setVideoPathForReplace(path);
		}
	}

	public void setPlayTypeForReplace(PlayerType2 type) {
		if (mediaController != null) {
			mediaController.setPlayTypeForReplace(type);
		}
	}

	public void stopP2P(Object... objs) {
		if (PlaybackSession.getInstance().getUrl() != null
				&& PlaybackSession.getInstance().getUrl().indexOf("127.0.0.1") > -1) {
			if (!StringUtils.isEmptyArray(objs, 1) && !StringUtils.isEmpty((String) objs[0])) {
				P2PTools.stopPlayP2P((String) objs[0]);
				DebugLog.v("playerdebug", getClass().getName() + ":stopPlayP2P:" + (String) objs[0]);
			} else {
				P2PTools.stopPlayP2P(PlaybackSession.getInstance().getUrl());
				DebugLog.v("playerdebug", getClass().getName() + ":stopPlayP2P:" + PlaybackSession.getInstance().getUrl());
			}
		}
	}

	/**
	 * Types used by callers are 2 for errors, 3 for the back key, 5 for completion, and 8 for the
	 * try-see end and no permission. autoPlay is set true first, so the already-paused shortcut in
	 * requestPauseOrPlay cannot swallow the forced source-11 pause. The record is saved before
	 * logic.stopPlay, whose result decides whether callbacks are removed and views cleared.
	 * Returns false.
	 */
	public boolean stopPlayback(int type) {
		DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u5173\u95ed", "\u5173\u95ed\u7684\u539f\u56e0 \uff1a " + type);
		PlaybackSession.getInstance().setNeedReset(true);
		PlaybackSession.getInstance().setAutoPlay(true);
		PlaybackSession.getInstance().setTrySee(false);
		VideoUiStats.getInstance().setPlayNextRequested(false);
		CorePlayerState.getInstance().setPlaying(false);
		// Source type 1 resets the push flag for stop types 1 and 6.
		if (1 == PlayerConfig.getInstance().getSourceType() && (1 == type || 6 == type)) {
			PlayerConfig.getInstance().setPushFlag(0);
		}
		PlayInfoBroadcaster.getInstance().updatePlayInfo(3 == type);
		if (handler != null) {
			handler.clearDelayedMessages();
		}
		requestPauseOrPlay(true, 11, true);
		stopP2P(new Object[]{PlaybackSession.getInstance().getUrl()});
		stopP2P(new Object[]{PlaySessionState.getInstance().getPlayUrl()});
		saveRecordOnStop(2 != type);
		boolean isNormal = logic.stopPlay(type);
		if (getVideoView() != null) {
			stopPlayer(!isNormal);
		} else {
			PlayControlLogic.getInstance().stopPlayer();
		}
		if (anchorManager != null && !isNormal) {
			anchorManager.removeAllViews();
		}
		if (adsController != null) {
			adsController.removeUI();
		}
		// 回归默认值
		PlayerConfig.getInstance().setPendingRate(-1);
		PlayerConfig.getInstance().setDownloadRequest(0);
		PlaybackSession.getInstance().setReady(false);
		PlaybackSession.getInstance().setStarted(false);
		PlayerUtils.resetOrientation();
		if (advertisingListener != null) {
			advertisingListener.onVideoStop();
		}
		if (playerListener != null) {
			playerListener.onPerVideoPlayStop();
			if (5 == type) {
				playerListener.onCompletion();
			}
		}
		return false;
	}

	/**
	 * Vendor mode never asks. Otherwise a tip is needed on 2G or 3G when it has not been shown yet
	 * and the link is flow-free or mobile data is not allowed. With should false, the current item
	 * is excused when it is downloaded, checked at album level for tv id "0". getA() is read
	 * unguarded.
	 */
	public boolean needNetworkTip(boolean should) {
		boolean retCode;
		if (VendorConfig.getInstance().isVendorMode()) {
			retCode = false;
		} else {
			if (!PlaybackSession.getInstance().isNetworkTipShown()
					&& (PlaybackUtils.isFlowFree(activity) || !VideoUiStats.getInstance().isMobileDataAllowed())) {
				NetworkStatus state = NetWorkTypeUtils.getNetworkStatus(activity);
				if (NetworkStatus.MOBILE_2G == state || NetworkStatus.MOBILE_3G == state) {
					if (should) {
						return true;
					}
					String tvid = "0";
					String albumId = playExtra.getA()._id;
					if (playExtra.getT() != null) {
						if (StringUtils.isEmpty(playExtra.getT()._id)) {
							tvid = "0";
						} else {
							tvid = playExtra.getT()._id;
						}
					}
					if (tvid.equals("0")) {
						if (!PlayerDataCache.getInstance().hasDownload(albumId)) {
							return true;
						}
					} else if (!PlayerDataCache.getInstance().hasDownloadItem(albumId, tvid)) {
						return true;
					}
				}
			}
			retCode = false;
		}
		return retCode;
	}

	/**
	 * 播放拖动
	 * return 1 可以seek  2 本地没有数据  3 转为在线p2p seek
	 */
	public int seekTo(int msecs) {
		// Download play in the local-server F4V or local modes first checks for local data at the
		// target; a result of 0 toasts and returns 2. Local-server online play starts an online
		// seek and returns 3. Other cases return doSeek's result, which is 1, or 2 for an
		// out-of-range target.
		DebugLog.d("qiyippsplay", "seek", "request seek position = " + msecs);
		boolean downloadPlay = isDownloadPlaying();
		PlayerType2 pt = PlayControlLogic.getInstance().getCurrentPlayMode();
		int retCode;
		boolean needSeek;
		if (PlaybackSession.getInstance().isMainVideoPlaying() && downloadPlay
				&& (pt == PlayerType2.PPS_LOCALSERVER_F4V || pt == PlayerType2.PPS_LOCALSERVER_LOCAL)) {
			if ((pt == PlayerType2.PPS_LOCALSERVER_F4V
					? EmsVodInterface.getInstance().checkLocalF4vIsHavePlayData(msecs)
					: pt == PlayerType2.PPS_LOCALSERVER_LOCAL
					? EmsVodInterface.getInstance().checkLocalPfvIsHavePlayData(msecs) : 1) == 0) {
				PromptDialogs.toast2(getAppContext(), "\u8bf7\u79bb\u7ebf\u5269\u4f59\u64ad\u653e\u6570\u636e");
				retCode = 2;
				needSeek = false;
			} else {
				retCode = 1;
				needSeek = true;
			}
		} else if (PlaybackSession.getInstance().isMainVideoPlaying() && pt == PlayerType2.PPS_LOCALSERVER_ONLINE) {
			onlineSeek(msecs);
			retCode = 3;
			needSeek = false;
		} else {
			retCode = 1;
			needSeek = true;
		}
		return needSeek ? doSeek(msecs) : retCode;
	}

	/**
	 * initPlayData(true) keeps the play time, so playback resumes where it stopped.
	 */
	public void resumePlay() {
		initPlayData(true);
		ensurePreloadManager();
	}

	public void updateChannel(Message msg) {
		if (albumController != null && msg.obj instanceof String && !StringUtils.isEmpty(msg.obj.toString())) {
			albumController.setChannelId(msg.obj.toString());
		}
	}

	public void onErrorTip(String errorCode) {
		stopPlayback(2);
		if (playExtra != null) {
			playExtra.setPlayTime(0L);
		}
		if (playerListener != null) {
			playerListener.onErrorShowOrHideTip(true, errorCode);
		}
	}

	/**
	 * Needs playExtra, albumController and a type, and an empty play address skips silently. The
	 * order is: reset state, statistics, ad duration, state event, start flag, prepare the type,
	 * draw the view, preload times, logic start, bridge play and unlocking the ad wait.
	 */
	public void playTv(PlayerType2 type) {
		DebugLog.i("qiyippsplay", "\u64ad\u653e\u6b63\u7247 playTv(); \u7c7b\u578b\uff1a" + type);
		DebugLog.i("qiyippsplay", "msg = remove MSG_PREPARE_AD_TIME_OUT;");
		handler.removeMessages(MSG_PREPARE_AD_TIME_OUT);
		if (playExtra != null && albumController != null && type != null) {
			if (logic.isPlayAddressEmpty()) {
				DebugLog.v("playertrace", "qiyi pps play",
						(Object) "\u64ad\u653e\u6b63\u7247 \u64ad\u653e\u5730\u5740\u4e3a\u7a7a");
			} else {
				if (playerListener != null) {
					playerListener.onPerVideoPreparePlay();
				}
				logic.resetState();
				PlaybackSession.getInstance().setNeedReset(true);
				DebugLog.v("playertrace", "qiyi pps play",
						(Object) ("\u64ad\u653e\u6b63\u7247 \u64ad\u653e\u5730\u5740\u4e3a \uff1a" + PlaybackSession.getInstance().getUrl()));
				initPlayStat();
				PlaybackSession.getInstance().setActivityResumed(false);
				PlaybackStats.getInstance().setAdDuration(adsController.getADTotleTime(8801, 0));
				// TS modes keep ad status 8801 set; other modes clear it here.
				if (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
						&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE) {
					adsController.setAdStauts(8801, false);
				}
				changePlayerState(PlayState.GETADDR_SUCCESS, new Object[0]);
				PlaybackSession.getInstance().setStarted(true);
				if (DebugLog.isDebug()) {
					PlayCoreNotifier.showCoreType(context,
							PlayControlLogic.getInstance().getCurrentCore(),
							PlayControlLogic.getInstance().getCurrentCodeRate(),
							PlayControlLogic.getInstance().getCurrentPlayMode());
				}
				playWithType(type);
				anchorManager.drawVideoView(getVideoView());
				if (!playExtra.getIsLiving() && !PlayerUtils.isMiniWindow() && !PlayerUtils.isFloatWindow()) {
					setPreloadTimes(PlaybackStats.getInstance().getAdTotalTimeMs() / 1000,
							PlaybackSession.getInstance().getHistoryTime() / 1000,
							(int) PlaybackSession.getInstance().getElapsed() / 1000, "");
				}
				PlayTimeStatistics.getInstance().record("VideoPlayer-playTv");
				logic.startPlay(mediaController);
				mediaController.play();
				unlockWaitAd();
				DebugLog.i("qiyippsplay", "\u64ad\u653e\u6b63\u7247 \u64ad\u653e\u5730\u5740\u4e3a \uff1a"
						+ PlaybackSession.getInstance().getUrl());
				PlaybackSession.getInstance().setNeedReset(true);
				DebugLog.i("qiyippsplay", "\u4e0a\u5c42\u6267\u884c\u64ad\u653e\u903b\u8f91\u5b8c\u6bd5");
			}
		} else {
			DebugLog.i("qiyippsplay",
					"\u64ad\u653e\u6b63\u7247eObj\u4e3a\u7a7a\u6216\u8005mStatObj\u4e3a\u7a7a \u5f02\u5e38");
			DebugLog.v("playertrace", "qiyi pps play",
					(Object) "\u64ad\u653e\u6761\u4ef6\u4e0d\u591f\uff0c\u5ffd\u7565\u672c\u6b21\u64ad\u653e");
		}
	}

	/**
	 * Without an A object the Activity finishes. The statistics array defaults to {3, 0, 6, ""}. A
	 * slot 0 value of 13 adds to the continuous count and duration (start time / 1000); other
	 * values reset them, and 19 also clears the first-play flag.
	 */
	public void initPlayData(boolean isFromResume) {
		DebugLog.i("qiyippsplay",
				"\u6b65\u9aa4\uff1a \u521d\u59cb\u5316\u6570\u636e\u903b\u8f91\u5bf9\u8c61 isFromResume = " + isFromResume);
		TimeTracker.getInstance().setStartTime(System.currentTimeMillis());
		if (playExtra != null && !playExtra.ifNullAObject()) {
			PlayerStatistics.getInstance().initStartPlayTime("00");
			if (playExtra.getForStatistics() == null) {
				Object[] os = {3, 0, 6, ""};
				playExtra.setForStatistics(os);
			}
			if (StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 13) {
				PlayerConfig.getInstance().setContinuousCount(PlayerConfig.getInstance().getContinuousCount() + 1);
				PlayerConfig.getInstance().setContinuousDuration(PlayerConfig.getInstance().getContinuousDuration()
						+ (int) PlaybackSession.getInstance().getStartTime() / 1000);
			} else {
				PlayerConfig.getInstance().setContinuousCount(0);
				PlayerConfig.getInstance().setContinuousDuration(0);
				if (StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 19) {
					PlayerConfig.getInstance().setFirstPlay(false);
				} else {
					PlayerConfig.getInstance().setFirstPlay(true);
				}
			}
			// For 19, the push flag is reset when there are fewer than 5 slots or slot 4 is empty.
			// With more than 5 slots, slot 4 is cleared.
			if (StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 19) {
				if (playExtra.getForStatistics().length < 5 || StringUtils.isEmpty(String.valueOf(playExtra.getForStatistics()[4]))) {
					PlayerConfig.getInstance().setPushFlag(0);
				}
				if (playExtra.getForStatistics().length > 5) {
					playExtra.getForStatistics()[4] = "";
				}
			}
			// albumController must exist before resetPlayData, because its updatePlayType uses it.
			if (albumController == null) {
				albumController = PlaybackManager.getInstance().createStatRequest(context, playExtra);
			}
			resetPlayData();
			// The play time is 0 unless resuming, and a config seek position above 0 then
			// overrides it once. tvId passes through the play record, the global time, DLNA and
			// the download check. A time that logic considers near the end restarts at 0.
			if (!isFromResume) {
				playExtra.setPlayTime(0L);
			}
			DebugLog.d("qiyippsplay", "\u5386\u53f2\u8bb0\u5f55",
					"\u5386\u53f2\u8bb0\u5f55\u65f6\u95f4 : " + PlayerConfig.getInstance().getSeekPosition());
			if (PlayerConfig.getInstance().getSeekPosition() > 0) {
				getInstance().playExtra.setPlayTime(PlayerConfig.getInstance().getSeekPosition());
				PlayerConfig.getInstance().setSeekPosition(0);
			}
			PlaybackManager.getInstance().dispatch(4220, null, handler, new Object[0]);
			String tvId = "0";
			String albumId = playExtra.getA()._id;
			String outerH5Url = playExtra.getA().outer_h5_url;
			int order;
			if (playExtra.getT() != null) {
				tvId = StringUtils.isEmpty(playExtra.getT()._id) ? "0" : playExtra.getT()._id;
				order = playExtra.getT()._od;
			} else {
				order = 0;
			}
			String realTvId = applyPlayRecord(tvId);
			applyGlobalPlayTime();
			if (VendorConfig.getInstance().isDlnaEnabled()) {
				realTvId = applyDlnaState(realTvId);
			}
			checkDownloadObject(albumId, realTvId, false);
			if (logic.isNearEnd(playExtra.getPlayTime())) {
				playExtra.setPlayTime(0L);
			}
			changePlayerState(PlayState.GETADDR, new Object[0]);
			updateAlbumId();
			// Mini mode skips the network path: the ad statuses are cleared and the saved address
			// is played through playTv with the current mode.
			if (PlayerConfig.getInstance().getPlayMode() != PlaySource.mini) {
				startPlayWithNetwork(albumId, realTvId, order, outerH5Url);
				startPreloadCheck();
			} else {
				DebugLog.i("qiyippsplay",
						"\u6b65\u9aa4\uff1a \u7ee7\u7eed\u64ad\u653e\u4ecemini\u8fd4\u56de\u7684\u89c6\u9891");
				PlaybackSession.getInstance().setNeedSaveRecord(true);
				getInstance().adsController.setAdStauts(8801, false);
				getInstance().adsController.setAdStauts(8802, false);
				resetStatForResume();
				if (playExtra.ifNullDObject()) {
					PlaybackSession.getInstance().setConfigValue(playExtra.getR() != null
							? playExtra.getR().r_t : PlaybackSession.getInstance().getConfigValue());
				}
				onGetAlbumSuccess((Message) null);
				PlayControlLogic.getInstance().resumeFromMini();
				PlaybackSession.getInstance().setUrl(playExtra.getmCurrentPlayAddr());
				PlaybackSession.getInstance().setRealPlayUrl(
						PlayerInitFactory.buildRealPlayUrl(PlayControlLogic.getInstance().getCurrentPlayMode(), playExtra));
				playTv(PlayControlLogic.getInstance().getCurrentPlayMode());
			}
			PlayInfoBroadcaster.getInstance().updatePlayInfo(true);
			// An outer H5 URL suppresses the per-video init notification and flags the session
			// instead.
			if (TextUtils.isEmpty(outerH5Url)) {
				DebugLog.e("playertrace", "test getRefection noticeTheExternal start " + System.currentTimeMillis());
				notifyPerVideoInitPlay(albumId, realTvId, order, outerH5Url, new Object[]{Boolean.valueOf(isFromResume)});
			} else {
				PlaybackSession.getInstance().setOuterH5(true);
			}
		} else {
			PlayerUtils.finishActivitySafely(activity);
		}
	}

	/**
	 * Runs once per need-save flag. args[0] is the normal-stop flag (default true) and args[1] the
	 * third-party flag (default false). A position near the end is saved as 0. Click states are
	 * consumed and cleared, and the play time and save time are zeroed after upload.
	 */
	public void saveRecord(Object... args) {
		if (playExtra != null) {
			playExtra.setFc("FC_PLACEHOLDER");
			if (PlaybackSession.getInstance().isNeedSaveRecord()) {
				PlaybackSession.getInstance().setNeedSaveRecord(false);
				if (albumController != null) {
					new PlayPingbackTask().todo(context, "iReasearch", null, "B-0-0",
							albumController.getPlayId(),
							PlaybackSession.getInstance().getElapsed() / 1000L,
							albumController.getPlayDuration() / 1000L);
					long position = getCurrentPosition();
					// During ad playback, or at a zero position, the record save and the 4125
					// dispatch are skipped.
					if (!PlaybackStats.getInstance().isAdPlaying() && position > 0L) {
						if (logic.isNearEnd(position)) {
							position = 0L;
							playExtra.setPlayTime(0L);
						}
						PlayerDataCache.getInstance().savePlayRecord(playExtra);
						PlaybackManager.getInstance().dispatch(4125, playExtra, null,
								new Object[]{Long.valueOf(position),
								Boolean.valueOf(!StringUtils.isEmptyArray(args, 2) && args[1] instanceof Boolean
								? ((Boolean) args[1]).booleanValue() : false)});
					}
					boolean isNormalStop = !StringUtils.isEmptyArray(args) && args[0] instanceof Boolean
							? ((Boolean) args[0]).booleanValue() : true;
					boolean isThirdParty = !StringUtils.isEmptyArray(args, 2) && args[1] instanceof Boolean
							? ((Boolean) args[1]).booleanValue() : false;
					if (isNormalStop) {
						albumController.markFinished();
					} else {
						albumController.markAborted();
					}
					if (PlaybackSession.getInstance().getStarted() && !PlaybackStats.getInstance().isAdPlaying()) {
						if (playExtra.getIsLiving()) {
							albumController.getMaxPlayTime();
						} else {
							albumController.setPlayTime((long) getCurrentPosition());
						}
					} else {
						albumController.markAborted();
						albumController.stopAdTimer();
						albumController.setPlayTime(0L);
					}
					if (ContinuousPlayState.getInstance().isClicked()) {
						albumController.setExtraParams(ContinuousPlayState.getInstance().getClickSource());
					} else if (AroundVideoState.getInstance().isClicked()) {
						albumController.setExtraParams(AroundVideoState.getInstance().getClickSource());
					} else if (GuessYouLikeState.getInstance().isClicked()) {
						albumController.setExtraParams(GuessYouLikeState.getInstance().getClickSource());
					}
					AroundVideoState.getInstance().setClicked(false);
					GuessYouLikeState.getInstance().setClicked(false);
					ContinuousPlayState.getInstance().setClicked(false);
					// Third-party plays call upload(true); others call uploadOnce.
					if (isThirdParty) {
						albumController.upload(true);
					} else {
						albumController.uploadOnce();
					}
					PlaybackSession.getInstance().setReady(false);
					playExtra.setPlayTime(0L);
					playExtra.setSaveTime(0L);
				}
			}
		}
	}

	/**
	 * State 0 becomes 2 before playing, so the timeout path starts offline play once.
	 */
	public void playOfflineOnTimeout() {
		if (PlayControlLogic.getInstance().getOfflineTimeoutState() == 0) {
			DebugLog.v("playertrace", "qiyi pps play",
					(Object) "\u7f51\u7edc\u73af\u5883\u6b63\u5e38 \u64ad\u653e\u79bb\u7ebf\u89c6\u9891  \u8d85\u65f6\u65f6\u8c03\u8d77\u64ad\u653e \u8c03\u8d77\u64ad\u653e");
			PlayControlLogic.getInstance().setOfflineTimeoutState(2);
			PlayControlLogic.getInstance().playOffline(context, handler);
		}
	}

	/**
	 * Landscape sizes while started: mode 0 is full screen with true, 1 is full with false, 2 is
	 * three quarters, 3 is half, and others are full; 1920x1080 in mode 2 gives 1440x810. Portrait
	 * uses width × 9/16, so 1080 gives 607.
	 */
	public void setVideoSizeMode(int mode) {
		VideoUiStats.getInstance().setUiMode(mode);
		if (PlayerUtils.isLandscape(activity)) {
			if (PlaybackSession.getInstance().getStarted() && mediaController != null) {
				switch (mode) {
					case 0:
						mediaController.setVideoSize(PlayerConfig.getInstance().getScreenWidth(),
								PlayerConfig.getInstance().getScreenHeight(), true);
						break;
					case 1:
						mediaController.setVideoSize(PlayerConfig.getInstance().getScreenWidth(),
								PlayerConfig.getInstance().getScreenHeight(), false);
						break;
					case 2:
						mediaController.setVideoSize(PlayerConfig.getInstance().getScreenWidth() * 3 / 4,
								PlayerConfig.getInstance().getScreenHeight() * 3 / 4, false);
						break;
					case 3:
						mediaController.setVideoSize(PlayerConfig.getInstance().getScreenWidth() / 2,
								PlayerConfig.getInstance().getScreenHeight() / 2, false);
						break;
					default:
						mediaController.setVideoSize(PlayerConfig.getInstance().getScreenWidth(),
								PlayerConfig.getInstance().getScreenHeight(), false);
						break;
				}
				// The listener hears of the change for states ordered after PLAYING_MID_ADS or
				// equal to PLAYING, so this depends on the enum order.
				if ((PlaybackSession.getInstance().getPlayerStatus().ordinal() > PlayState.PLAYING_MID_ADS.ordinal()
						|| PlaybackSession.getInstance().getPlayerStatus().ordinal() == PlayState.PLAYING.ordinal())
						&& playerListener != null) {
					playerListener.onVideoSizeChange();
				}
			}
		} else {
			setVideoViewSize(PlayerConfig.getInstance().getPortraitWidth(),
					PlayerConfig.getInstance().getPortraitWidth() * 9 / 16);
		}
	}

	public void onBufferingMessage(Message msg) {
		onBufferingUpdate(msg.arg1);
	}

	public void onConcurrentTip(String message) {
		// Only for A objects with _pc above 0.
		if (playerListener != null && playExtra != null && !playExtra.ifNullAObject() && playExtra.getA()._pc > 0) {
			playerListener.onConcurrentTip(true, message);
		}
	}

	/**
	 * Vendor mode passes. On 2G or 3G with mobile data allowed, a toast may appear and play
	 * proceeds. Without permission and with no D object, it returns false.
	 */
	public boolean checkMobileNetwork(boolean showTip) {
		boolean retCode = true;
		if (!VendorConfig.getInstance().isVendorMode()) {
			NetworkStatus state = NetWorkTypeUtils.getNetworkStatus(activity);
			if (state == NetworkStatus.MOBILE_2G || state == NetworkStatus.MOBILE_3G) {
				if (VideoUiStats.getInstance().isMobileDataAllowed()) {
					if (showTip) {
						PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_2g3g"));
					}
				} else if (playExtra != null && playExtra.ifNullDObject()) {
					if (showTip && playerListener != null) {
						playerListener.onRequestShowOrHideNetStatusTip(true, state);
					}
					retCode = false;
				}
			}
		}
		return retCode;
	}

	/**
	 * Without a D object the ids come from T and A; with one, they stay "-1" and the H5 URL stays
	 * empty. StartPlaybackTask receives the reply, and the init notification follows unless an H5
	 * URL is set.
	 */
	public void retryRequestAlbum() {
		showLoading();
		String albumId = "-1";
		String tvId = "-1";
		String h5Url = "";
		if (playExtra.ifNullDObject()) {
			if (!playExtra.ifNullTObject()) {
				tvId = playExtra.getT()._id;
			}
			if (!playExtra.ifNullAObject()) {
				albumId = playExtra.getA()._id;
				h5Url = playExtra.getA().outer_h5_url;
			}
		}
		requestAlbum(tvId, albumId, false, h5Url, new StartPlaybackTask(this));
		if (TextUtils.isEmpty(h5Url)) {
			notifyPerVideoInitPlay(albumId, tvId, 0, h5Url, new Object[0]);
		} else {
			PlaybackSession.getInstance().setOuterH5(true);
		}
	}

	/**
	 * Stores the target that onOnlineSeekComplete must match, pauses a playing core with
	 * pausedForSeek set, shows loading, and asks the local server to prepare data.
	 */
	public void onlineSeek(int position) {
		DebugLog.d("qiyippsplay", "pfv\u5728\u7ebfseek", "\u5f00\u59cb");
		PlaybackSession.getInstance().setSeekPosition(position);
		if (isPlaying()) {
			PlaybackSession.getInstance().setPausedForSeek(true);
			pauseForSeek();
		}
		if (playerListener != null) {
			playerListener.onRequestShowOrHideLoadingOnPlay(true);
		}
		EmsVodInterface.getInstance().onlineP2pPerpareDataBeforeSeek(position);
	}

	/**
	 * arg1 selects how the next play starts, and each continuePlay call passes a from value for
	 * the statistics slots. The logic state is reset first. Unlisted codes fall back to
	 * onCompletion.
	 */
	public void handleExternalAction(Message msg) {
		int defaultFrom = 7;
		if (logic != null) {
			logic.resetState();
		}
		PlayTimeStatistics.getInstance().start("playStart-onCompletion");
		switch (msg.arg1) {
			case 4114:
				playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next_online")), 13);
				break;
			case 4127:
				{
					// During download play the next episode plays. Otherwise an arg2 above 0 is
					// shown as a toast resource and the Activity finishes.
					if (isDownloadPlaying()) {
						PlayerLogic.getInstance().playNextEpisode();
						break;
					}
					if (msg.arg2 > 0) {
						PromptDialogs.toastResId(getAppContext(), msg.arg2);
					}
					PlayerUtils.finishActivitySafely(getActivity());
					break;
				}
			case 4156:
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 13, true);
				break;
			case 4173:
				// playExtra is replaced by the message object. Without an A object, the listener
				// shows recommendations instead. from defaults to 7.
				playExtra = (PlayExtraObject) msg.obj;
				if (playExtra != null && !playExtra.ifNullAObject()) {
					Object from = !StringUtils.isEmptyArray(playExtra.getForStatistics(), 1) ? playExtra.getForStatistics()[0] : null;
					continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")),
							StringUtils.toInt(from, 7), true);
					break;
				}
				if (playerListener != null) {
					playerListener.onRequestShowRecommendVideo();
					VideoUiStats.getInstance().setBufferingShown(true);
				}
				break;
			case 4174:
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 13, true);
				break;
			case 4192:
				if (playerListener != null) {
					playerListener.onRequestShowRecommendVideo();
					VideoUiStats.getInstance().setBufferingShown(true);
				}
				break;
			case 4193:
				ContinuousPlayState.getInstance().setClicked(true);
				ContinuousPlayState.getInstance().setAutoPlay(true);
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")), 13, true);
				break;
			case 4194:
				ContinuousPlayState.getInstance().setClicked(true);
				ContinuousPlayState.getInstance().setAutoPlay(true);
				// autoPlay was just set to true, so from is 48.
				continuePlay("", ContinuousPlayState.getInstance().isAutoPlay() ? 48 : 7, true);
				break;
			case 4198:
				playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("dialog_network_off"),
						playExtra.getA()._t), 8);
				break;
			case 4234:
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 13, true);
				break;
			case 4276:
				// Slot 1 is written only when the array passes isEmptyArray(..., 2), and an arg2
				// of 1 routes through the network check.
				if (!StringUtils.isEmptyArray(playExtra.getForStatistics(), 2)) {
					playExtra.getForStatistics()[1] = 3;
				}
				AroundVideoState.getInstance().setAutoPlay(true);
				AroundVideoState.getInstance().setClicked(true);
				if (1 == msg.arg2) {
					playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next_online")), 13);
					break;
				}
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 13, true);
				break;
			case 4277:
				if (!StringUtils.isEmptyArray(playExtra.getForStatistics(), 2)) {
					playExtra.getForStatistics()[1] = 2;
				}
				GuessYouLikeState.getInstance().setAutoPlay(true);
				GuessYouLikeState.getInstance().setClicked(true);
				if (1 == msg.arg2) {
					playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next_online")), 13);
					break;
				}
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")), 13, true);
				break;
			case 4278:
				if (!StringUtils.isEmptyArray(playExtra.getForStatistics(), 2)) {
					playExtra.getForStatistics()[1] = 4;
				}
				GuessYouLikeState.getInstance().setAutoPlay(true);
				// Here the network path also needs needNetworkTip(false).
				if (1 == msg.arg2 && needNetworkTip(false)) {
					playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next_online")), 13);
					break;
				}
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")), 13, true);
				break;
			case 4279:
				if (!StringUtils.isEmptyArray(playExtra.getForStatistics(), 2)) {
					playExtra.getForStatistics()[1] = 1;
				}
				if (1 == msg.arg2) {
					playNextOnNetwork(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next_online")), 13);
					break;
				}
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 13, true);
				break;
			case 4280:
				AroundVideoState.getInstance().setAutoPlay(false);
				AroundVideoState.getInstance().setClicked(true);
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 38, true);
				break;
			case 4281:
				GuessYouLikeState.getInstance().setAutoPlay(false);
				GuessYouLikeState.getInstance().setClicked(true);
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")),
						msg.arg1 == 4281 ? 14 : defaultFrom, true);
				break;
			case 4282:
				ContinuousPlayState.getInstance().setClicked(true);
				ContinuousPlayState.getInstance().setAutoPlay(false);
				// autoPlay was just set to false, so from is 7.
				continuePlay("", ContinuousPlayState.getInstance().isAutoPlay() ? 48 : defaultFrom, true);
				break;
			case 4283:
				GuessYouLikeState.getInstance().setAutoPlay(false);
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("player_recomment_auto")), 48, true);
				break;
			case 4284:
				continuePlay(getAppContext().getString(PlayErrorMessages.getResourceId("play_control_auto_next")), 6, true);
				break;
			default:
				onCompletion();
				break;
		}
	}

	/**
	 * A local server is disconnected before the bridge stops, and then play control stops its
	 * task. handler must exist.
	 */
	public void stopPlayer(boolean isRemoveCallBack) {
		DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "isRemoveCallBack = " + isRemoveCallBack);
		PlaybackSession.getInstance().setPlaying(false);
		handler.removeMessages(4263);
		if (mediaController != null) {
			if (PpsPlayController.getInstance().isPpsLocalServerActive()) {
				DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62",
						"pps \u64ad\u653e\uff0c \u5148\u65ad\u5f00\u94fe\u63a5");
				EmsVodInterface.getInstance().disConnect();
			}
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "\u505c\u6b62mediaPlayer  \u5f00\u59cb");
			mediaController.stop(isRemoveCallBack);
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "\u505c\u6b62mediaPlayer  \u7ed3\u675f");
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "\u505c\u6b62 task \u5f00\u59cb");
			PlayControlLogic.getInstance().stopPlayer();
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "\u505c\u6b62 task \u7ed3\u675f");
		}
	}

	/**
	 * logic.checkPrepared gates the rest. A pause requested before prepare, or a lock-screen
	 * pause, is applied as a forced source-12 pause. autoPlay is then restored, and the pause
	 * source is set to 2 or 6 when none was recorded, so only a later play from the matching
	 * source resumes it.
	 */
	public void onPrepared() {
		PlayTimeStatistics.getInstance().record("VideoPlayer-onPrepared-start");
		if (logic != null && logic.checkPrepared(playExtra, albumController)) {
			PlaybackSession.getInstance().setReady(true);
			VideoUiStats.getInstance().setBufferIgnored(true);
			DebugLog.i("qiyippsplay", "msg = remove MSG_PREPARE_AD_TIME_OUT;");
			if (handler != null) {
				handler.removeMessages(MSG_PREPARE_AD_TIME_OUT);
			}
			logic.onPrepared(albumController);
			createBufferStatistics();
			logic.afterPrepared();
			boolean needPause = PlayerConfig.getInstance().isPausedBeforePrepare() || VideoUiStats.getInstance().isLockScreenPause();
			int pauseSource = PlaybackSession.getInstance().getBufferingCount();
			requestPauseOrPlay(needPause, 12, true);
			if (needPause) {
				DebugLog.d("qiyippsplay", "\u6682\u505c/\u64ad\u653e",
						"\u4fee\u6b63\u7528\u6237\u671f\u671b\u7684\u64ad\u653e\u72b6\u6001\uff1a\u64ad\u653e;");
				PlaybackSession.getInstance().setAutoPlay(true);
				if (PlayerConfig.getInstance().isPausedBeforePrepare()) {
					PlaybackSession.getInstance().setBufferingCount(pauseSource == 0 ? 2 : pauseSource);
				} else if (VideoUiStats.getInstance().isLockScreenPause()) {
					PlaybackSession.getInstance().setBufferingCount(pauseSource == 0 ? 6 : pauseSource);
				}
			}
			// A pending seek while an ad plays is applied instead of the prepare event. Otherwise
			// ONPREPARE fires, a download request is checked, and NativeReleaseTask runs after
			// 5000 ms.
			if (PlaybackStats.getInstance().hasPendingSeek() && !PlaybackSession.getInstance().isMainVideoPlaying()) {
				if (PlaybackStats.getInstance().getPendingSeekPosition() > 0) {
					seekTo(PlaybackStats.getInstance().getPendingSeekPosition());
				}
			} else {
				changePlayerState(PlayState.ONPREPARE, new Object[0]);
				checkDownloadRequest();
				PlayTimeStatistics.getInstance().record("VideoPlayer-onPrepared-finish");
				new Handler().postDelayed(new NativeReleaseTask(this), 5000L);
			}
		}
	}

	/**
	 * A negative position means failure. Only a position equal to the stored target is handled:
	 * after seeks to 30000 and then 60000, a completion for 30000 is ignored.
	 */
	public void onOnlineSeekComplete(int position) {
		if (position < 0) {
			onOnlineSeekFailed();
		} else if (PlaybackSession.getInstance().getSeekPosition() == position) {
			DebugLog.d("qiyippsplay", "pfv\u5728\u7ebfseek", "\u7ed3\u675f-\u6210\u529f");
			PlaybackSession.getInstance().setSeekPosition(-1);
			if (playerListener != null) {
				playerListener.onRequestShowOrHideLoadingOnPlay(false);
			}
			if (PlaybackSession.getInstance().isPrepared() || PlaybackSession.getInstance().getBufferingCount() == 1) {
				PlaybackSession.getInstance().setPausedForSeek(false);
				start();
			}
			doSeek(position);
			handler.removeMessages(4263);
			handler.sendEmptyMessage(4263);
		} else {
			DebugLog.d("qiyippsplay", "pfv\u5728\u7ebfseek", "\u7ed3\u675f-\u5ffd\u7565");
		}
	}

	/**
	 * Vendor mode shows error -101010. A statistics slot 0 of 29 or 5 toasts and finishes only
	 * when query 4211 returns 1; otherwise nothing happens. Other plays get a confirm dialog, kept
	 * in dialog.
	 */
	public void onNoCopyright(Message msg) {
		if (VendorConfig.getInstance().isVendorMode()) {
			DebugLog.d("qiyippsplay", "completion",
					"\u5382\u5546\u5408\u4f5c\uff0c\u544a\u77e5\u7248\u6743\u95ee\u9898\u65e0\u6cd5\u64ad\u653e");
			if (playerListener != null) {
				playerListener.onErrorShowOrHideTip(true, "-101010");
			}
		} else if (albumController != null && playExtra != null
				&& (StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 29
				|| StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 5)) {
			if (1 == StringUtils.toInt(PlaybackManager.getInstance().query(4211), 0)) {
				PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("qisheng_qishegn_toast_no_copyright"));
				albumController.markError();
				PlayerUtils.finishActivitySafely(getActivity());
			}
		} else {
			dialog = PromptDialogs.showConfirmDialog(getActivity(),
					getAppContext().getString(PlayErrorMessages.getResourceId("dialog_nocopyright")),
					getAppContext().getString(PlayErrorMessages.getResourceId("dialog_default_ok")),
					getAppContext().getString(PlayErrorMessages.getResourceId("dialog_default_cancel")),
					new StopPlaybackClickListener(this), new ExitPlaybackClickListener(this));
		}
	}

	/**
	 * The listeners hear of the pause before logic pauses the core.
	 */
	public void pause(boolean showPauseAd) {
		PlaybackSession.getInstance().setPlaying(false);
		PlaybackSession.getInstance().setPausedForSeek(false);
		if (playerListener != null) {
			playerListener.onPlayPause();
		}
		if (advertisingListener != null) {
			advertisingListener.onPlayPause();
		}
		if (logic != null && mediaController != null) {
			logic.pause(showPauseAd, mediaController);
		}
	}

	public void onCodeRateSwitched() {
		PlaybackSession.getInstance().setRealPlayUrl(PlaybackSession.getInstance().getUrl());
		PromptDialogs.toast2(getAppContext(), "\u89c6\u9891\u7801\u6d41\u5207\u6362\u5b8c\u6210");
	}

	/**
	 * With no network, ads are skipped and finished at once. The first ad also tells play control
	 * that the ad started and marks ad playback.
	 */
	public void prepareAd(boolean isFirst) {
		DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u81ea\u52a8\u51c6\u5907\u64ad\u653e\u5e7f\u544a  isFirst = " + isFirst);
		String adUrl = null;
		if (NetWorkTypeUtils.getNetworkStatus(activity) != NetworkStatus.OFF) {
			adUrl = getNextAdUrl();
		} else {
			DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u65e0\u7f51\u65f6\u76f4\u63a5\u64ad\u6b63\u7247");
		}
		DebugLog.i("qiyippsplay", "\u5e7f\u544a>>adUrl =  " + adUrl);
		if (!TextUtils.isEmpty(adUrl)) {
			if (isFirst) {
				PlayControlLogic.getInstance().onAdStart2();
				PlaybackStats.getInstance().setAdPlaying(true);
			}
			startAd(isFirst, adUrl);
		} else {
			DebugLog.i("qiyippsplay", "\u5e7f\u544a>>\u7ed3\u675f\u64ad\u653e\u5e7f\u544a");
			onAdFinished();
		}
	}

	public void stopRealUrlP2P() {
		stopP2P(new Object[]{PlaybackSession.getInstance().getRealPlayUrl()});
	}

	public void requestPauseAd(boolean should) {
		if (adsController != null && should) {
			adsController.requestPauseAd();
		}
	}

	/**
	 * Switches in place to the preloaded next video when PlaySessionState is prepared. The
	 * previous record is saved, the preloaded core plays, and play data and statistics are reset.
	 * T, R, the addresses and the play time come from the preloaded extra object, and preloading
	 * starts again. Session elapsed and history take seconds × 1000, so 600 gives 600000.
	 */
	public void onPreloadPlay() {
		DebugLog.d("qiyippsplay", "\u9884\u52a0\u8f7d ",
				"\u5e95\u5c42\u56de\u8c03\u9884\u52a0\u8f7d\u6210\u529f >> isPreLoadSuccess = "
				+ PlaySessionState.getInstance().isPrepared());
		if (PlaySessionState.getInstance().isPrepared()) {
			PlayTimeStatistics.getInstance().start("preload-videoUpdate");
			PlayInfoBroadcaster.getInstance().updatePlayInfo(false);
			PlayerConfig.getInstance().setContinuousCount(PlayerConfig.getInstance().getContinuousCount() + 1);
			PlayerConfig.getInstance().setContinuousDuration(PlayerConfig.getInstance().getContinuousDuration()
					+ (int) PlaybackSession.getInstance().getStartTime() / 1000);
			if (StringUtils.toInt(playExtra.getForStatistics()[0], 0) == 19) {
				PlayerConfig.getInstance().setFirstPlay(false);
			} else {
				PlayerConfig.getInstance().setFirstPlay(true);
			}
			PlayerStatistics.getInstance().addRealPlayerTime2("lastTvEnd");
			// saveRecordOnStop(false) must run before resetPlayData, so the ending video's record
			// uses that video's own data.
			saveRecordOnStop(false);
			PlayerStatistics.getInstance().initStartPlayTime("preLoadStart");
			adsController.removeUI();
			if (playerListener != null) {
				playerListener.onPrestrainPlaySuccess();
				playerListener.onRequestShowOrHideCodeChangTip(false);
			}
			if (advertisingListener != null) {
				advertisingListener.onPrestrainPlaySuccess();
			}
			getInstance().adsController.deliverAd(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM,
					ADConstants.AD_DELIVER_TYPE.SENDPINGBACK, null, 0, -1);
			startMediaPlayer();
			// The slots become the strings "13" and "0", unlike the integers that continuePlay
			// writes.
			playExtra.getForStatistics()[0] = StringUtils.toStr(13, "");
			playExtra.getForStatistics()[1] = "0";
			if (PlaySessionState.getInstance().isGuessLikeUpdated()) {
				DebugLog.d("qiyippsplay", "\u9884\u52a0\u8f7d ", "\u66f4\u65b0\u731c\u4f60\u559c\u6b22");
				GuessYouLikeState.getInstance().setClicked(true);
				GuessYouLikeState.getInstance().setAutoPlay(true);
			}
			if (PlaySessionState.getInstance().isAroundVideoUpdated()) {
				DebugLog.d("qiyippsplay", "\u9884\u52a0\u8f7d ", "\u66f4\u65b0\u5468\u8fb9\u89c6\u9891");
				AroundVideoState.getInstance().setClicked(true);
				AroundVideoState.getInstance().setAutoPlay(true);
			}
			resetPlayData();
			preloadManager.release();
			PlaybackSession.getInstance().setPendingIndex(PlaybackSession.getInstance().getPendingIndex() + 1);
			PlaybackSession.getInstance().setRealPlayUrl(
					PlayerInitFactory.buildRealPlayUrl(PlayControlLogic.getInstance().getCurrentPlayMode(), playExtra));
			PlaybackSession.getInstance().setUrl(PlaySessionState.getInstance().getPlayUrl());
			if (albumController != null) {
				logic.notifyAlbumState(AlbumResult.ISALBUMSUCCESS, albumController);
			}
			if (PlaySessionState.getInstance().getTask() != null) {
				PlayerViewHolder.getInstance().setViewObject(PlaySessionState.getInstance().getTask().viewObject);
			}
			if (PlaySessionState.getInstance().getExtraObject() != null) {
				AlbumRequester.getInstance(context).onAlbumLoaded(PlaySessionState.getInstance().getExtraObject().getA(),
						context, handler, true, null);
			}
			onAlbumLoaded();
			AlbumRequester.getInstance(context).resetRetryCount();
			onGetAlbumSuccess((Message) null);
			playExtra.setT(PlaySessionState.getInstance().getExtraObject().getT());
			playExtra.setR(PlaySessionState.getInstance().getExtraObject().getR());
			playExtra.setPlayAddr(PlaySessionState.getInstance().getExtraObject().getPlayAddr());
			playExtra.setPlayAddrWithADS(PlaySessionState.getInstance().getExtraObject().getPlayAddrWithADS());
			playExtra.setPlayTime(PlaySessionState.getInstance().getExtraObject().getPlayTime());
			updateAlbumId();
			playExtra.setPingBackId("");
			String albumId = playExtra.getA()._id;
			getInstance().adsController.initAdController(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, albumId);
			PlayStreamUtils.applySkipTime(PlayControlLogic.getInstance().getCurrentPlayMode());
			PlaybackSession.getInstance().setStarted(true);
			PlaybackSession.getInstance().setNeedReset(true);
			PlaybackSession.getInstance().setElapsed(PlaySessionState.getInstance().getDuration() * 1000L);
			PlaybackSession.getInstance().setHistoryTime(PlaySessionState.getInstance().getHistoryTime() * 1000);
			PlaybackSession.getInstance().setPlaying(isPlaying());
			VideoUiStats.getInstance().setPlayNextRequested(false);
			initPlayStat();
			NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(activity);
			if (networkStatus == NetworkStatus.MOBILE_2G || networkStatus == NetworkStatus.MOBILE_3G) {
				PromptDialogs.toastResId(getAppContext(), PlayErrorMessages.getResourceId("dialog_2g3g"));
			}
			preloadManager.checkAndPreload();
			if (PlayerUtils.isLandscape(activity)) {
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE",
						QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("land_continue_playing")));
			} else {
				BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL",
						QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("vertical_continue_playing")));
			}
			PlayInfoBroadcaster.getInstance().updatePlayInfo(true);
			notifyPerVideoInitPlay(playExtra.getA()._id, playExtra.getT()._id, playExtra.getT()._od, null, new Object[0]);
		}
	}

	/**
	 * Ignored when logic handles it. Otherwise, once started and at or past GETADDR, the loading
	 * flag follows isWaiting, except in a playing state while the core is not playing. Buffer
	 * statistics are recorded either way.
	 */
	public void onWaiting(boolean isWaiting) {
		DebugLog.d("qiyippsplay", "\u7f13\u51b2", "isWaiting = " + isWaiting);
		if (logic != null) {
			boolean handled = logic.onWaiting(isWaiting);
			if (PlaybackSession.getInstance().getStarted() && !handled
					&& PlaybackSession.getInstance().getPlayerStatus().ordinal() >= PlayState.GETADDR.ordinal()) {
				if (PlaybackSession.getInstance().getPlayerStatus() != PlayState.PLAYING
						&& PlaybackSession.getInstance().getPlayerStatus() != PlayState.PLAYING_PRE_ADS
						&& PlaybackSession.getInstance().getPlayerStatus() != PlayState.PLAYING_MID_ADS
						|| mediaController == null || mediaController.isPlaying()) {
					PlaybackSession.getInstance().setLoading(isWaiting);
					onBufferStatusChange(isWaiting, true);
				}
				if (isWaiting) {
					PlayerStatistics.getInstance().onBufferStart(1);
				} else {
					PlayerStatistics.getInstance().onBufferEnd(1);
					PlayerStatistics.getInstance().onSmoothPlay();
				}
			}
		}
	}

	/**
	 * Pauses with source 2, then pauses the bridge directly. Unless exiting, a position above 0
	 * that is not during an ad and not near the end is dispatched with 4125, as saveRecord does.
	 */
	public void onActivityPause() {
		requestPauseOrPlay(true, 2, false);//手动影响暂停
		if (mediaController != null) {
			mediaController.pause();
		}
		if (handler != null) {
			DebugLog.i("qiyippsplay", "msg = remove MSG_PREPARE_AD_TIME_OUT;");
			handler.removeMessages(MSG_PREPARE_AD_TIME_OUT);
		}
		if (!exiting) {
			long p = getCurrentPosition();
			if (!PlaybackStats.getInstance().isAdPlaying() && p > 0L && !logic.isNearEnd(p)) {
				PlaybackManager.getInstance().dispatch(4125, playExtra, null,
						new Object[]{Long.valueOf(p), Boolean.valueOf(false)});
			}
		}
	}

	public void onFavoritesSuccess(boolean isHasConcern) {
		if (playerListener != null)
			playerListener.onFavoritesSuccess(isHasConcern);
	}

	/**
	 * For the TS modes, subtracts the pre-ad ms plus the 8802 ad seconds × 1000 from the core
	 * position; 100000 with 30000 and 15 s gives 55000. Negative results become 0.
	 */
	public int getRealPosition() {
		int time = getPlayerPosition();
		if (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS
				|| PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE) {
			time -= PlaybackStats.getInstance().getAdTotalTimeMs() + adsController.getADTotleTime(8802, time) * 1000;
		}
		return (time <= 0 ? 0 : time);
	}

	public void showTrySeeTip(boolean isShow) {
		if (playerListener != null) {
			playerListener.onRequestShowOrHideTrySeeTips(isShow);
		}
	}

	/**
	 * Same correction as getRealPosition, but taken from the session timeout, which
	 * onProgressUpdate, continuePlay and retryFromPosition write.
	 */
	public int getCurrentPosition() {
		int time = (int) PlaybackSession.getInstance().getTimeout();
		if (adsController != null && (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS
				|| PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE)) {//中插广告
			time -= PlaybackStats.getInstance().getAdTotalTimeMs() + adsController.getADTotleTime(8802, time) * 1000;
		}
		return (time <= 0 ? 0 : time);
	}

	public void onControllerViewShowOrHide(boolean isShow) {
		if (advertisingListener != null) {
			advertisingListener.onControllerViewShowOrHide(isShow);
		}
	}

	/**
	 * Needs albumController and playExtra. The pingback id is passed as the extra params.
	 */
	public void updatePlayType() {
		playWithType(PlayControlLogic.getInstance().getCurrentPlayMode());
		albumController.setExtraParams(StringUtils.toStr(playExtra.getPingBackId(), ""));
	}

	/**
	 * Checked only for the Base layout with an A object. psp_error 1 dispatches a logout and may
	 * toast without stopping the checks, while auth_error 3 refuses at once. For ctype 3,
	 * play_status 2 or unauthenticated paid content refuses, and a play_status other than 1 shows
	 * the living tip. Other content refuses unauthenticated paid plays, except prv 1 on big cores.
	 * playerListener is used unguarded.
	 */
	public boolean checkPlayConditions() {
		boolean retCode = true;
		DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ", "\u5f00\u59cb");
		if (PlayControlLogic.getInstance().getPlayWayOut() == LayoutMode.Base && playExtra != null && playExtra.getA() != null) {
			_A album = playExtra.getA();
			if (album.psp_error == 1) {
				PlayerToUserParams params = new PlayerToUserParams(PlayerToUserParams.ACTION.doLoginOut);
				PlaybackManager.getInstance().dispatch(4293, null, null, new Object[]{params});
				if (!StringUtils.isEmpty(album.psp_msg)) {
					PromptDialogs.toast2(getAppContext(), album.psp_msg);
				}
			} else if (album.auth_error == 3) {
				playerListener.onRequestShowErrorTips("concurrent_error", "");
				return false;
			}
			if (StringUtils.toInt(album.ctype, 0) == 3) {
				if (album.play_status == 2) {
					playerListener.onRequestShowOrHideLivingTip(true);
					retCode = false;
				} else if (album._pc > 0) {
					if (album.auth == 0) {
						playerListener.onRequestShowOrHideVipTip(true, PlayCompleteState.NO_PLAY);
						retCode = false;
					} else if (album.play_status != 1) {
						playerListener.onRequestShowOrHideLivingTip(true);
						retCode = false;
					}
				} else if (album.play_status != 1) {
					playerListener.onRequestShowOrHideLivingTip(true);
					retCode = false;
				}
			} else {
				DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ", "\u975e\u76f4\u64ad");
				if (album._pc > 0) {
					DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ",
							"\u4ed8\u8d39 _pc > 0");
					if (album.auth == 0) {
						DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ",
								"\u9274\u6743\u6ca1\u901a\u8fc7 auth = 0");
						if (album.prv == 1) {
							DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ",
									"\u652f\u6301\u8bd5\u770b");
							if (!QYVideoLib.checkIsBigCore() && !QYVideoLib.checkIsSimplifiedBigCore()) {
								playerListener.onRequestShowOrHideVipTip(true, PlayCompleteState.NO_PLAY);
								retCode = false;
							}
						} else {
							DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ",
									"\u4e0d\u652f\u6301\u8bd5\u770b");
							playerListener.onRequestShowOrHideVipTip(true, PlayCompleteState.NO_PLAY);
							retCode = false;
						}
					}
				} else {
					DebugLog.d("qiyippsplay", "\u68c0\u67e5\u5f00\u64ad\u6761\u4ef6,checkPlayConditions  ", "\u514d\u8d39");
				}
			}
		}
		return retCode;
	}

	/**
	 * A plain core start. startVideo instead goes through logic and clears the need-start flag.
	 */
	public void start() {
		PlaybackSession.getInstance().setPlaying(true);
		if (mediaController != null) {
			mediaController.start();//开始播放
		}
		if (playerListener != null) {
			playerListener.onPlayStart();
		}
		if (advertisingListener != null) {
			advertisingListener.onPlayStart();
		}
	}

	public void startVideo() {
		PlaybackSession.getInstance().setPlaying(true);
		PlaybackSession.getInstance().setNeedCallStartVideo(false);
		logic.startVideo(mediaController, handler, playExtra);
		if (playerListener != null) {
			playerListener.onPlayStart();
		}
		if (advertisingListener != null) {
			advertisingListener.onPlayStart();
		}
	}

	public void closeAd() {
		if (mediaController != null) {
			DebugLog.d("qiyippsplay", "\u64ad\u653e\u5668\u505c\u6b62", "\u5173\u95ed\u5e7f\u544a");
			mediaController.closeAd();
		}
	}

	//解锁播放
	public void unlockWaitAd() {
		DebugLog.v("pps", "unlockWaitAd");
		if (mediaController != null) {
			mediaController.unlockWaitAd();
		}
	}

	/**
	 * The getters from here on return 0, false or null when there is no bridge, so they work
	 * before init and after release.
	 */
	public int getCurrentState() {
		return mediaController != null ? mediaController.getCurrentState() : 0;
	}

	public int getBufferPosition() {
		return mediaController != null ? mediaController.getBufferPosition() : 0;
	}

	public int getDuration() {
		return mediaController != null ? mediaController.getDuration() : 0;
	}

	/**
	 * The TS modes subtract the 8800 ad total, in seconds × 1000, from the core duration.
	 */
	public int getMainVideoDuration() {
		return mediaController != null
				? (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS
				&& PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE
				? mediaController.getDuration()
				: mediaController.getDuration() - getInstance().adsController.getADTotleTime(8800, 0) * 1000) : 0;
	}

	public void startMediaPlayer() {
		if (mediaController != null) {
			mediaController.play();
		}
	}

	public int getPlayerPosition() {
		return mediaController != null ? mediaController.getCurrentPosition() : 0;
	}

	public View getVideoView() {
		return mediaController != null ? mediaController.getVideoView() : null;
	}

	/**
	 * Asks the core, not PlaybackSession's playing flag.
	 */
	public boolean isPlaying() {
		return mediaController != null ? mediaController.isPlaying() : false;
	}
}
