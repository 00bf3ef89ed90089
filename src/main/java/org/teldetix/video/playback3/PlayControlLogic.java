/*
 * Decides how the current video is played and carries one play from start to stop, through ad
 * handling and on to the main feature. An entry method such as startOnlinePlay, playOffline,
 * playSimpleStyle, changeCodeRatePlay2, retryPlay2 or reloadPlay sets the context and handler,
 * detects the player core and derives a code-rate type from VideoPlayer's playExtra. It then
 * selects a starting stream and hands core, rate and a callback object built around this instance
 * to PlayModeJudger. Package-visible steps such as resolvePlayerType, notifyCodeRate,
 * playSelectedType, startSelectedPlay and dispatchPlayRequest take a play type and code rate and
 * carry the flow on. The flags isHaveAd, isAdPlayFinish and isWaitingMainPlay, together with
 * pendingPlayRequest, decide whether the main play starts at once, in onAdFinish or in
 * checkAdTimeout. stopPlayer and onStop tear the task down, and the mini-window flags decide
 * whether a local-server play is kept alive.
 */
package org.teldetix.video.playback3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import hessian._A;
import hessian._T;

import java.util.List;

import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.playback2.PlaybackDialogManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playmode.PlayModeFactory;
import org.teldetix.video.playmode.PlayModeListener;
import org.teldetix.video.playmode.PlayModeTask;
import org.teldetix.video.playmode.PlayResult;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.basecore.utils.StringUtils;
import tv.pps.jnimodule.util.PlayTimeStatistics;
import tv.pps.jnimodule.localserver.F4vSectionContent;
import tv.pps.module.player.video.model.PlaybackState;
import tv.pps.module.player.video.model.VideoInfo;

/* 播放 业务处理类 */
public class PlayControlLogic {

	/**
	 * Log tag used by only a few methods; most logging here uses the fixed "qiyippsplay" category
	 * instead.
	 */
	public static final String TAG = PlayControlLogic.class.getSimpleName();

	/**
	 * Set by each entry method, falling back to QYVideoLib.s_globalContext when the caller passes
	 * null; createPlayTask2 hands it to PlayModeFactory, so an entry method must run before any
	 * task is created.
	 */
	private Context context;

	/**
	 * The caller's Handler, replaced by every entry method; showMessage and deliveryPlayForSquare2
	 * post fixed message codes to it, so it has to be set before either runs.
	 */
	private Handler handler;

	/**
	 * Only one task is kept: startSelectedPlay cancels and drops the old one before creating the
	 * next, and stopPlayer and onStop cancel and clear it. checkPlayRequest and onTaskStartTimeout
	 * call cancel2 without a null check, so they rely on a task being present.
	 */
	PlayModeTask currentPlayTask;
	/**
	 * Created on first use in createPlayTask2 and then shared by every later task.
	 */
	private PlayModeListener playTaskCallback;
	/**
	 * Receives the core, the rate, an optional address and a different callback object from each
	 * entry point.
	 */
	private PlayModeJudger urlLoader;
	/**
	 * Carries messages 256 and 257: waitAdThenPlay and markMainPlayPending post 256 with a 10000
	 * ms delay, onAdStart2 removes 256, and stopPlayer removes both.
	 */
	PlayerMessageHandler delayHandler;
	/**
	 * The main-play result held until ads are done; checkAdTimeout, waitAdThenPlay and onAdFinish
	 * play it, and refreshPlayAddress rewrites its URI for the TS play modes.
	 */
	PlayResult pendingPlayRequest;

	// 实际控制流程是不是已经结束
	volatile boolean isStopping = false;
	// 是否 stop 已经调用
	volatile boolean isStopRequested = false;
	// 广告模块： 是不是第一次加载
	private boolean isFirstPlay = true;
	// 是不是要转到小窗口播放
	private boolean isToMiniPlayForDownload = false;
	// 视频播放界面是否退后台
	private boolean isToMiniPlay = false;
	// 是不是从后台切换回来
	private boolean isFromMiniPlay = false;
	/**
	 * Makes stopPlayer run its teardown once per play; startSelectedPlay sets it back to false
	 * when a new task starts.
	 */
	private boolean isHaveStop = false;
	// 是否有广告
	private boolean isHaveAd = false;
	// 广告播放结束
	private boolean isAdPlayFinish = true;
	// 是不是等待广告结束后的主播放
	boolean isWaitingMainPlay = false;

	/**
	 * The play type for the running play: stopPlayer decides from it whether a local-server play
	 * must be shut down, startFormalPlay passes it to playTv, and replayCurrent reuses it.
	 */
	PlayerType2 currentPlayMode = null;
	/**
	 * Last code rate from resolveCodeRate, or NO_CODERATE after playSimpleStyle;
	 * checkCodeRateValid and retryPlay2 read it.
	 */
	CodeRateType currentCodeRate = null;
	// 播放视频所在层次
	private LayoutMode playWayOut = LayoutMode.Base;
	// 是否初始化
	PlayTaskState playState = PlayTaskState.Init;
	/**
	 * Null until an entry method calls detectCoreType; the big-core checks in resolvePlayerType,
	 * notifyCodeRate and checkPlayData compare against it.
	 */
	private CoreType currentPlayCore = null;
	/**
	 * Built once around this instance; it receives onReady when a started play is quit and
	 * onStatusChanged when startSelectedPlay begins a task.
	 */
	private StateCallback logicListener = new PlayerDownloadNotifier(this);
	/**
	 * Changed only through setPlayCount; nothing in this class counts plays itself.
	 */
	private int playCount = 0;
	
	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int count) {
		playCount = count;
	}

	/**
	 * Package-private; outside the package the single instance comes from getInstance. The helpers
	 * are created here because later methods use delayHandler and urlLoader without null checks.
	 */
	PlayControlLogic() {
		initHelpers();
	}
	
	private void initHelpers(){
		delayHandler = new PlayerMessageHandler();
		urlLoader = new PlayModeJudger();
	}
	
	/**
	 * Checks the cores in a fixed priority and the first true check wins. For example, if
	 * checkIsBigCore is false and checkIsSimplifiedBigCore is true, the result is
	 * BIGPLAY_SIMPLIFIED_CORE whatever the later checks say. SYSTEM_CORE is returned when no check
	 * passes.
	 */
	private CoreType detectCoreType() {
		return QYVideoLib.checkIsBigCore() ? CoreType.BIGPLAY_CORE : (QYVideoLib.checkIsSimplifiedBigCore() ? CoreType.BIGPLAY_SIMPLIFIED_CORE
				: (QYVideoLib.checkIsQiyiCore() ? CoreType.QIYI_CORE : (QYVideoLib.checkIsQiyiPPSCore() ? CoreType.CONSTRUCTION_CORE : CoreType.SYSTEM_CORE)));
	}

	/**
	 * A null ad list counts as no ad. setHasAd also sets isAdPlayFinish to the opposite value, so
	 * a non-empty list makes waitAdThenPlay wait.
	 */
	private void startMp4AdPlay() {
		AppLog.log("qiyippsplay", "播放mp4广告");
		List<com.velreren.ads.AdInfo> adInfoList = VideoPlayer.getInstance()
				.adsController.getCupidAdList();
		setHasAd(adInfoList != null && !adInfoList.isEmpty());
	}

	/**
	 * Notifies only when a play has started since the last quit, because startSelectedPlay clears
	 * isFirstPlay. Setting it back to true makes the next online start send the ad notification
	 * again.
	 */
	final void onQuitPlay() {
		AppLog.log("qiyippsplay", "stopPPSPlayer >> onQuitPPSPlay  isFirstPlay = " + isFirstPlay);
		if (!isFirstPlay) {
			isFirstPlay = true;
			if (logicListener != null) {
				logicListener.onReady();
			}
		}
	}

	/**
	 * Returns without playing only when both the positive flag and the cached flag are set;
	 * otherwise the held result, if any, goes to startFormalPlay, which also marks the ad as
	 * finished.
	 */
	final void checkAdTimeout() {

		AppLog.log("qiyippsplay", "等待广告已经超时~~~~ 广告是否在显示 = "
				+ PlaybackStats.getInstance().getPositive() + "; ");

		if (PlaybackStats.getInstance().getPositive()
				&& PlaybackSession.getInstance().getCached())
			return;
		
		if (null != pendingPlayRequest) { 
			startFormalPlay(pendingPlayRequest);
		}
	}

	/**
	 * The task is cancelled before stopPlayer, which may cancel it again and start the stop thread
	 * for local-server modes; the message goes through showMessage, so it shows up according to
	 * the current layout.
	 */
	final void onTaskStartTimeout() {
		AppLog.log("qiyippsplay", "任务启动已经超时~~~~报错");
		currentPlayTask.cancel2();
		stopPlayer();
		showMessage("任务启动超时，请重试");
	}
	
	/**
	 * Picks the stream kind from the core type and the lists on getT(), trying the lists in an
	 * order set by getA()'s is_pps. For example, with CONSTRUCTION_CORE, is_pps 0 and a non-empty
	 * ts_res the result is CONSTRUCTION_TS_CODERATE. With BIGPLAY_CORE, is_pps 1, empty pps_res
	 * and ts_res and two entries in res, it falls to the mp4 branch and returns
	 * BIGCORE_MP4_CODERATE.
	 */
	private CodeRateType resolveCodeRate(CoreType playerType) {
		CodeRateType codeRate = null;

		AppLog.log("qiyippsplay", "开始判断码流类型");
		/** 用户当前播放视频的参数 */
		PlayExtraObject playExtra = VideoPlayer.getInstance().playExtra;
		_A album = playExtra.getA();
		_T video = playExtra.getT();

		// SYSTEM_CORE looks only at the res list: mp4 when it has entries,
		// CONSTRUCTION_LOCAL_CODERATE when it has none, which checkCodeRateValid later rejects for
		// online play.
		if (CoreType.SYSTEM_CORE.equals(playerType)) {

			// 播放库没有加载成功的情况：
			AppLog.log("qiyippsplay", "当前码流类型 ： " + playerType);
			if (video.res != null && video.res.size() > 0) {

				AppLog.log("qiyippsplay",
								"播放库没有加载成功，有mp4播放地址，直接走mp4系统播放");
				codeRate = CodeRateType.CONSTRUCTION_MP4_CODERATE;
			} else {
				AppLog.log(
								"qiyippsplay",
								"播放库没有加载成功，没有mp4播放地址，那就认为没有码流");
				codeRate = CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
			}

		} else {
			// ctype 为 3 且 live_center 为 1 或 2 时单独判断
			if ("3".equals(album.ctype)
					&& (album.live_center == 1 || album.live_center == 2)) {
				// With is_pps 0, TS is tried before the pps list. If neither list fits the core,
				// codeRate is still null and null is returned.
				if (playExtra.getA().is_pps == 0) {
					if (playExtra.getT().ts_res != null
							&& playExtra.getT().ts_res.size() > 0) {
						if (CoreType.CONSTRUCTION_CORE == playerType
								|| CoreType.QIYI_CORE == playerType) {
							return CodeRateType.CONSTRUCTION_TS_CODERATE;
						}
						if (CoreType.BIGPLAY_CORE == playerType
								|| CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType) {
							return CodeRateType.BIGCORE_TS_CODERATE;
						}
					}
					if (playExtra.getT().pps_res != null
							&& playExtra.getT().pps_res.size() > 0
							&& (playerType.equals(CoreType.CONSTRUCTION_CORE)
									|| playerType.equals(CoreType.BIGPLAY_CORE) || playerType
									.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE))) {
						if (CoreType.CONSTRUCTION_CORE == playerType) {
							return CodeRateType.CONSTRUCTION_PPS_CODERATE;
						}
						if (CoreType.BIGPLAY_CORE == playerType
								|| CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType) {
							codeRate = CodeRateType.BIGCORE_PPS_CODERATE;
						}
					}
					return codeRate;
				}
				// With is_pps 1 the order flips to the pps list first, then TS. Any other is_pps
				// value leaves this block and goes to the general checks below.
				if (playExtra.getA().is_pps == 1) {
					if (playExtra.getT().pps_res != null
							&& playExtra.getT().pps_res.size() > 0
							&& (playerType.equals(CoreType.CONSTRUCTION_CORE)
									|| playerType.equals(CoreType.BIGPLAY_CORE) || playerType
									.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE))) {
						if (CoreType.CONSTRUCTION_CORE == playerType) {
							return CodeRateType.CONSTRUCTION_PPS_CODERATE;
						}
						if (CoreType.BIGPLAY_CORE == playerType
								|| CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType) {
							return CodeRateType.BIGCORE_PPS_CODERATE;
						}
					}
					if (playExtra.getT().ts_res != null
							&& playExtra.getT().ts_res.size() > 0) {
						if (CoreType.CONSTRUCTION_CORE == playerType
								|| CoreType.QIYI_CORE == playerType) {
							codeRate = CodeRateType.CONSTRUCTION_TS_CODERATE;
						} else if (CoreType.BIGPLAY_CORE == playerType
								|| CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType) {
							codeRate = CodeRateType.BIGCORE_TS_CODERATE;
						}
					}
					return codeRate;
				}
			}

			// General order: TS for is_pps 0, then the pps list for is_pps 1 on the three cores
			// that can play it, then mp4 from res, and local when nothing has entries.
			if (playExtra.getA().is_pps == 0 && playExtra.getT().ts_res != null
					&& playExtra.getT().ts_res.size() > 0) {// 构造播放库后，首先走TS

				AppLog.log("qiyippsplay",
								"qiyi 非低端机情况");
				if ((CoreType.CONSTRUCTION_CORE == playerType)
						|| CoreType.QIYI_CORE == playerType) { // 构造播放库
					return CodeRateType.CONSTRUCTION_TS_CODERATE;
				}
				if ((CoreType.BIGPLAY_CORE == playerType)
						|| CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType) {
					return CodeRateType.BIGCORE_TS_CODERATE;
				}
			} else if (playExtra.getA().is_pps == 1
					&& playExtra.getT().pps_res != null
					&& playExtra.getT().pps_res.size() > 0
					&& (playerType.equals(CoreType.CONSTRUCTION_CORE)
							|| playerType.equals(CoreType.BIGPLAY_CORE) || playerType
							.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE))) { // 非低端机情况
				AppLog.log("qiyippsplay",
						"pps 非低端机并有pfv播放地址情况");
				if (CoreType.CONSTRUCTION_CORE == playerType) {
					return CodeRateType.CONSTRUCTION_PPS_CODERATE;
				}
				if ((CoreType.BIGPLAY_CORE == playerType)
						|| (CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType)) { // 大播放核
					return CodeRateType.BIGCORE_PPS_CODERATE;
				}
			} else if (playExtra.getT().res != null
					&& playExtra.getT().res.size() > 0) {

				AppLog.log("qiyippsplay",
								"qiyi pps 低端机情况走mp4流程");
				if ((CoreType.CONSTRUCTION_CORE == playerType)
						|| CoreType.QIYI_CORE == playerType) { // 构造播放库
					return CodeRateType.CONSTRUCTION_MP4_CODERATE;
				}
				if ((CoreType.BIGPLAY_CORE == playerType)
						|| (CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType)) {
					return CodeRateType.BIGCORE_MP4_CODERATE;
				}
			} else {

				AppLog.log("qiyippsplay", "qiyi pps 无码流情况时");
				if ((CoreType.CONSTRUCTION_CORE == playerType)
						|| CoreType.QIYI_CORE == playerType) { // 构造播放库
					return CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
				}
				if ((CoreType.BIGPLAY_CORE == playerType)
						|| (CoreType.BIGPLAY_SIMPLIFIED_CORE == playerType)) {
					return CodeRateType.BIGCORE_LOCAL_CODERATE;
				}
			}
			// Reached only when a branch matched the data but none of its core comparisons matched
			// the given core.
			codeRate = CodeRateType.CONSTRUCTION_LOCAL_CODERATE;
		}

		return codeRate;
	}
	
	/**
	 * The factory gets the stored context, so an entry method must have set it first, and the
	 * shared callback, so every task reports to the same listener.
	 */
	private PlayModeTask createPlayTask2(PlayerType2 playerType) {

		AppLog.log("qiyippsplay", "createPlayTask() playType = " + playerType);
		
		if (this.playTaskCallback == null) {
			this.playTaskCallback = new PlayModeTaskListener(this);
		}
	
		PlayModeTask task = PlayModeFactory.create(context, playerType, this.playTaskCallback);

		return task;
	}
	
	/* 针对 后台首次查询广告信息 过滤可投放广告 不同播放核会有不同处理 */
	PlayerType2 resolvePlayerType(PlayerType2 playerType,	CodeRateType sCodeRateType) {

		AppLog.log("qiyippsplay", "开始广告模块");

		AppLog.log("qiyippsplay", "prepareAdPlayTask() >>>  codeRate = "
								+ sCodeRateType + "; playType = " + playerType);

		// The requested type is returned unchanged unless the switch below applies. For example,
		// PPS_FFMPEG_PFV with ad status 8802 set becomes QIYI_TS_HARDWARE when native hardware
		// decoding is supported, and QIYI_TS otherwise.
		PlayerType2 playType = playerType;

		// On the big cores the ad flag is left as it was; it is neither set nor cleared here.
		if (currentPlayCore == CoreType.BIGPLAY_CORE
				|| currentPlayCore == CoreType.BIGPLAY_SIMPLIFIED_CORE) {// 大播放内核模式不需上层初始化广告
																		// 直接返回
			AppLog.log("qiyippsplay", "大播放内核模式不需上层初始化广告 直接返回");
		} else {
			
			// Either status marks the play as having an ad, and setHasAd also marks the ad as not
			// finished.
			boolean cupidPrepared = VideoPlayer.getInstance().adsController.getAdStauts(8801)
					|| VideoPlayer.getInstance().adsController.getAdStauts(8802);

			AppLog.log("qiyippsplay", "是否有广告  isHaveAd = " + cupidPrepared);
			// 设置广告标记
			setHasAd(cupidPrepared);
			if (isHaveAd) {
				if (playerType == PlayerType2.PPS_FFMPEG_PFV) {
					if (VideoPlayer.getInstance().adsController
							.getAdStauts(8802)) {

						if (QYVideoLib.isSupportHWDecodeUseNative) {// hardware
																	// decoding
							playType = PlayerType2.QIYI_TS_HARDWARE;
						} else {
							playType = PlayerType2.QIYI_TS;
						}

						AppLog.log("qiyippsplay",
										"根据广告情况  pps硬解有中插播放，播放类型转换成 ts");
					}
				}
			}
		}

		return playType;
	}

	/**
	 * In Base layout the text is shown in a dialog. In Square layout only code 24580 is posted and
	 * the text is not sent. Any other layout shows nothing.
	 */
	void showMessage(String message) {
		if (LayoutMode.Base == playWayOut) {
			PlaybackDialogManager.getInstance().showAddressErrorDialog(message);
		} else if (LayoutMode.Square == playWayOut) {
			handler.obtainMessage(24580).sendToTarget();
		}
	}

	/**
	 * The resolution starts from getT()._res, but a positive getStartPosition value replaces it
	 * and is then reset to -1, so it is used only once; for example, 3 is used on this call and
	 * _res on the next. NO_CODERATE and null match no branch, so no stream is selected.
	 */
	private void initCodeRateStream(CodeRateType sCodeRateType) {
		AppLog.log("qiyippsplay", "开始初始化码流");
		PlayExtraObject playExtraObject = VideoPlayer.getInstance().playExtra;
		
		int resolution = playExtraObject.getT()._res;
		
		if (PlayerConfig.getInstance().getStartPosition() > 0) {
			resolution = PlayerConfig.getInstance().getStartPosition();
			PlayerConfig.getInstance().setStartPosition(-1);
		}
		
		if (CodeRateType.CONSTRUCTION_PPS_CODERATE == sCodeRateType
				|| CodeRateType.BIGCORE_PPS_CODERATE == sCodeRateType) {// pps
			PlayStreamUtils.selectPpsRate(
					playExtraObject.getT().pps_res, resolution);
		} else if (CodeRateType.CONSTRUCTION_TS_CODERATE == sCodeRateType
				|| CodeRateType.BIGCORE_TS_CODERATE == sCodeRateType) {// ts
			PlayStreamUtils.selectTsRate(playExtraObject
					.getT().ts_res, resolution);
		} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == sCodeRateType
				|| CodeRateType.BIGCORE_MP4_CODERATE == sCodeRateType) {// mp4
			PlayStreamUtils.selectMp4Rate(playExtraObject
					.getT().res, resolution);
		} else if (CodeRateType.CONSTRUCTION_LOCAL_CODERATE == sCodeRateType
				|| CodeRateType.BIGCORE_LOCAL_CODERATE == sCodeRateType) {// 离线
			PlayStreamUtils.selectOfflineRate(
					playExtraObject.getT().res, resolution);
		}
	}

	/**
	 * Sets the play address to match the chosen rate. An item with a getD() object always wins
	 * over the rate, and big cores skip address setup entirely.
	 */
	void notifyCodeRate(CodeRateType sCodeRateType, PlayerType2 playType) {
		
		AppLog.log("qiyippsplay", "步骤：初始化播放地址");

		if (currentPlayCore == CoreType.BIGPLAY_CORE
				|| currentPlayCore == CoreType.BIGPLAY_SIMPLIFIED_CORE) {
			AppLog.log("qiyippsplay", "大播放内核 不需要播放地址 暂时直接返回");
		} else {
			if (!VideoPlayer.getInstance().playExtra.ifNullDObject()) {// 本地数据下载视频播放地址设置

				// The address is the download directory and file name joined directly, with
				// nothing inserted between them.
				VideoPlayer.getInstance()
						.playExtra
						.setPlayAddr(
								VideoPlayer.getInstance().playExtra
										.getD().downloadFileDir
										+ VideoPlayer.getInstance()
												.playExtra.getD().fileName);
			} else if (CodeRateType.CONSTRUCTION_TS_CODERATE == sCodeRateType) {// 根据非低端以及codeRate设置播放地址
				VideoPlayer.getInstance().playExtra
						.setPlayAddr(VideoPlayer.getInstance().playExtra.getT().vid);
				VideoPlayer
						.getInstance()
						.playExtra
						.setPlayAddrWithADS(
								VideoPlayer.getInstance().adsController
										.getPlayURLWithAD());
			} else if (CodeRateType.CONSTRUCTION_PPS_CODERATE == sCodeRateType) {
				String ppsPlayAddr = VideoPlayer.getInstance().playExtra
						.getT().pps_url;
				
				// Lowercases every "FID=" in the address, but only when the first one is found
				// past position 0.
				if (ppsPlayAddr.indexOf("FID=") > 0) {
					ppsPlayAddr = ppsPlayAddr.replace("FID=", "fid=");
				}
				// For the hardware TS type both the play address and the ad address come from the
				// ad controller's URL, and the pps_url is not used.
				if (PlayerType2.QIYI_TS_HARDWARE == playType) {
					VideoPlayer.getInstance().playExtra
							.setPlayAddr(VideoPlayer.getInstance().adsController.getPlayURLWithAD());
					
					VideoPlayer.getInstance().playExtra.setPlayAddrWithADS(VideoPlayer.getInstance().adsController.getPlayURLWithAD());
				} else {
					VideoPlayer.getInstance().playExtra.setPlayAddr(ppsPlayAddr);
				}

				// The CDN address comes from getT()'s f4v_url when getR()'s r_t equals getT()'s
				// _res, and from getR()'s f4v_url otherwise.
				if (VideoPlayer.getInstance().playExtra.getR().r_t == VideoPlayer.getInstance()
						.playExtra.getT()._res) {
					VideoPlayer.getInstance().playExtra
							.setCdnAccelerateAddress(
									VideoPlayer.getInstance().playExtra.getT().f4v_url);
				} else {
					VideoPlayer.getInstance().playExtra
							.setCdnAccelerateAddress(
									VideoPlayer.getInstance().playExtra.getR().f4v_url);
				}
			} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == sCodeRateType) {// 构造播放库时codeRate
																		// mp4时
				VideoPlayer.getInstance().playExtra
						.setPlayAddr(VideoPlayer.getInstance().playExtra.getT().url);
			}
		}
		
		// Runs on every path, big core and downloaded items included.
		FreeFlowHelper.getInstance().appendFreeFlowParam();

	}


	/**
	 * isAdPlayFinish is set first, so a later waitAdThenPlay will not wait again. If the result
	 * carries an error code, checkPlayRequest has already stopped the player and shown the error,
	 * and nothing is played. On success the album id, big-core data and current address are stored
	 * before onAlbumLoaded and playTv, and playTv uses currentPlayMode.
	 */
	private void startFormalPlay(PlayResult playResult) {

		AppLog.log(
				"qiyippsplay",
				"开始播放正片的 入口级方法");
		
		isAdPlayFinish = true;

		if (checkPlayRequest(playResult)) {
			
			PlaybackSession.getInstance().setAlbumId(playResult.getUriStr());

			PlaybackSession.getInstance().setBigCore((PlayerObjectForBigCore)playResult.getBigPlayCoreData());
			
			if (VideoPlayer.getInstance().playExtra != null) {
				VideoPlayer.getInstance().playExtra.setmCurrentPlayAddr(playResult.getUriStr());
			}
			
			VideoPlayer.getInstance().onAlbumLoaded();

			VideoPlayer.getInstance().playTv(currentPlayMode);
		}
	}

	/**
	 * Does nothing while no listener is set; startSelectedPlay uses it for the ad-start and
	 * downloaded-item notices.
	 */
	private void notifyAdPlay(boolean isAd, String vid) {
		if (logicListener != null) {
			logicListener.onStatusChanged(isAd, vid);
		}
	}
	
	/**
	 * Creates the instance on the first call and keeps it in PlayerCoreHolder.playerCore; later
	 * calls return the same object.
	 */
	public static PlayControlLogic getInstance() {
		if (null == PlayerCoreHolder.playerCore) {
			PlayerCoreHolder.playerCore = new PlayControlLogic();
		}

		return PlayerCoreHolder.playerCore;
	}

	/**
	 * Acts only when isHaveAd is set. The TS paths clear the ad flag, so the main play need not
	 * wait. The mp4 and local paths recompute the flag from the ad list. A pps rate chooses
	 * between the two by play type. The BIGCORE_* rates match no branch and leave the flag as it
	 * is.
	 */
	void playSelectedType(PlayerType2 playType,	CodeRateType sCodeRateType) {

		AppLog.log("qiyippsplay", "startAdPlayTask() >>>  codeRate = "
						+ sCodeRateType + " ; playType = " + playType);

		if (isHaveAd) {
			// 广告开始 和 结束
			if (CodeRateType.CONSTRUCTION_PPS_CODERATE == sCodeRateType) {
				if (PlayerType2.QIYI_TS_HARDWARE == playType) {// 高清TS播放中插广告	
					markTsAdPlay();
				} else {// pps 走 mp4 广告

					playPpsAdAsMp4();
				}
			} else if (CodeRateType.CONSTRUCTION_TS_CODERATE == sCodeRateType) {
				markTsAdPlay();
			} else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == sCodeRateType
					|| CodeRateType.CONSTRUCTION_LOCAL_CODERATE == sCodeRateType) {// 广告封装数据mp4播放
																		// Mp4或者是local
																		// mp4
				startMp4AdPlay();
			}
		}
	}

	/** 检查播放请求的合法性 */
	private boolean checkPlayRequest(PlayResult result) {
		AppLog.log("qiyippsplay",
				"gotoPlayVideo中检查播放所需数据是否正常");
		// A non-zero error code cancels the current task, stops the player and shows the result's
		// error text, in that order, and false is returned; code 0 passes without any other check.
		boolean ok = true;
		if (result.getErrorCode() != 0) {
			currentPlayTask.cancel2();
			stopPlayer();
			showMessage(result.getError());
			ok = false;
		}

		return ok;
	}
	
	/**
	 * Base layout may wait for the ad; Square layout hands the address to the handler at once. Any
	 * other layout drops the request.
	 */
	final void dispatchPlayRequest(PlayResult playRequest) {
		switch (playWayOut) {
		case Base:
			AppLog.log("qiyippsplay",
					"目前将要播放的地方为主播放器界面");
			// 如果有广告，或者目前广告还没有播放结束，则等待广告结束
			waitAdThenPlay(playRequest);
			break;

		case Square:
			AppLog.log("qiyippsplay",
							"目前将要播放的地方为视频广场界面");
			deliveryPlayForSquare2(playRequest);
			break;
			
		default:
			break;
		}
	}
	
	/** 播放流程： 生成播放任务，创建播放任务，分派事件响应，启动任务，以待结果 */
	void startSelectedPlay(PlayerType2 playerType, CodeRateType sCodeRateType) {

		AppLog.debug("qiyippsplay",  "准备正片播放任务入口  currentPlayCore = " + currentPlayCore
								+ " ; currentCodeRateType = " + currentCodeRate + " ; currentPlayMode = "
								+ currentPlayMode);

		// The old task is cancelled even when the new type turns out to be null, so a null type
		// leaves no task running and only shows the dialog.
		if (currentPlayTask != null) {
			currentPlayTask.cancel2();
			currentPlayTask = null;
		}

		if (playerType == null) {
			PlaybackDialogManager.getInstance()
					.showAddressErrorDialog(PlayErrorMessages.getMessage("playModeUnknow"));
			return;
		}

		// The state is reset before the task is created so the new task starts from Init; the tv
		// id takes the play address that notifyCodeRate or changeCodeRatePlay2 set earlier.
		playState = PlayTaskState.Init;
		currentPlayTask = createPlayTask2(playerType);
		PlaybackSession.getInstance().setTvId(VideoPlayer.getInstance().playExtra.getPlayAddr());
		VideoPlayer.getInstance().onAlbumLoaded();

		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setPath(VideoPlayer.getInstance().playExtra.getPlayAddr());
		videoInfo.setTag(VideoPlayer.getInstance().playExtra.getCdnAccelerateAddress());
		
		// For the local-server F4V type the section content comes from playExtra, with getD()'s
		// f4vSections used when that is null.
		if (PlayerType2.PPS_LOCALSERVER_F4V == playerType) {
			F4vSectionContent content = VideoPlayer.getInstance().playExtra.getF4vSectionContent();
			videoInfo.setContent(content == null ? (F4vSectionContent)VideoPlayer
					.getInstance().playExtra.getD().f4vSections : content);
		}

		PpsPlayController.getInstance().cancelSpeedLimit();

		// The first play of a non-local address sends onStatusChanged(true, null) and clears
		// isFirstPlay. Otherwise an item with a getD() object sends false with "albumId_tvId", for
		// example "123_456". Any other play sends nothing.
		if (isFirstPlay && !PlayStreamUtils
				.isLocalPath(VideoPlayer.getInstance().playExtra.getPlayAddr())) {
			notifyAdPlay(true, null); 
			isFirstPlay = false;
		} else if (!VideoPlayer.getInstance().playExtra.ifNullDObject()) {
			notifyAdPlay(false, VideoPlayer.getInstance().playExtra.getD().getAlbumId() + "_"
					+ VideoPlayer.getInstance().playExtra.getD()
							.getTVId());
		}

		// Clears the mini-window and stop flags so that the stopPlayer for this play can shut it
		// down again.
		isToMiniPlay = false;
		isFromMiniPlay = false;
		isHaveStop = false;
		
		PpsPlayController.getInstance().registerListeners(VideoPlayer.getInstance().getMediaController()); 

		// The task starts last so that the address, flags and listeners are all in place before it
		// reports back.
		currentPlayTask.execute2(videoInfo);
	}

	/**
	 * Waits only while an ad is flagged and not finished. If the ad is already showing, nothing is
	 * scheduled and onAdFinish is left to start the play; otherwise message 256 is posted for
	 * 10000 ms later. With no ad to wait for, the held pendingPlayRequest plays at once.
	 */
	private void waitAdThenPlay(PlayResult playRequest) {

		// 如果有广告，或者目前广告还没有播放结束，则等待广告结束
		if (isWaitingAdEnd()) {
			AppLog.warn(
					"qiyippsplay",
					"需要等待广告结束，检查广告是否在播放  = "
							+ PlaybackStats.getInstance().getPositive());
			if (PlaybackStats.getInstance().getPositive()) {
				return;
			}
			delayHandler.sendEmptyMessageDelayed(256, 10000);
		} else {
			AppLog.log("qiyippsplay",
					"等待广告播放完毕有无广告isHaveAd: " + isHaveAd + "  广告是否播放完毕isAdPlayFinish: " + isAdPlayFinish);
			startFormalPlay(pendingPlayRequest);
		}
	}
	
	/**
	 * Only stores the address and big-core data and posts 24581; the handler's owner starts the
	 * actual play.
	 */
	private void deliveryPlayForSquare2(PlayResult playRequest) {
		AppLog.log(TAG, "deliveryPlayForSquare()");
		
		String vid = playRequest.getUriStr();
		VideoPlayer.getInstance().playExtra.setPlayAddr(vid);
		
		PlaybackSession.getInstance().setBigCore((PlayerObjectForBigCore)playRequest.getBigPlayCoreData());
		
		handler.sendEmptyMessage(24581);
	}

	public void startOnlinePlay(Context context, Handler msgHandler) {
		AppLog.log("qiyippsplay", "步骤：进入在线播放处理");

		// When the network tip is shown, bitrate 1 is recorded and the play stops here; the
		// context and handler are not updated on that path.
		if (VideoPlayer.getInstance().checkNetworkAndShowTip(false)) {
			AppLog.logCategory("qiyippsplay", "3G/wifi", "网络提示，要拦截播放");
			PlaybackSession.getInstance().setBitrate(1);
		} else {

			AppLog.logCategory("qiyippsplay", "3G/wifi", "网络提示，不需要拦截播放");

			//运行时间埋点
			PlayTimeStatistics.getInstance()
					.record("PlayControlLogic-onPlayLogicForOnline");
			
			if (null == context) {
				context = QYVideoLib.s_globalContext;
			}
			this.context = context;
			
			handler = msgHandler; 
			 
			// 检查用户播放权限
			if (!VideoPlayer.getInstance().checkPlayConditions()) {
				AppLog.log("qiyippsplay",
								"用户不满足开播条件无法播放，中断");
				return;
			}

			// 确定播放库版本
			currentPlayCore = detectCoreType();

			// 确定码流类型
			currentCodeRate = resolveCodeRate(currentPlayCore);

			AppLog.log("qiyippsplay", "codeRate = "
							+ currentCodeRate);
			
			// 无码流无法播放，中断
			if (!checkCodeRateValid()) {
				return;
			}

			// 根据设定的默认码流赋值当前码流
			initCodeRateStream(currentCodeRate);
			
			// This network check comes after the stream selection, so a failure here still keeps
			// that selection and the used-up start position.
			if (!VideoPlayer.getInstance().checkMobileNetwork(true)) {
				AppLog.log("qiyippsplay",  "当前网络异常，中断");
				return;
			}
		
			// 解析出用户所要播放的视频地址：播放地址、播放库类型、播放模式决策
			urlLoader.judgePlayMode(currentPlayCore, currentCodeRate, null, new DefaultPlayTypeCallback(this));
		}
	}

	/* 独立的 非构造播放库，外部重新设置码流后的切换 */
	public void changeCodeRatePlay2(Context context, Handler handler2, CodeRateType sCodeRateType,
			String newPlayAddr) {
		// With NO_CODERATE every check is skipped and the request goes straight to PlayModeJudger
		// with the given address.
		AppLog.log("qiyippsplay", "changeCodeRatePlay() >>>  codeRate = "
						+ sCodeRateType + "; playUrl = " + newPlayAddr);

		if (null == context) {
			context = QYVideoLib.s_globalContext;
		}
		this.context = context;
		this.handler = handler2;

		if (sCodeRateType != CodeRateType.NO_CODERATE) {

			if (!VideoPlayer.getInstance().checkPlayConditions()) {
				AppLog.log("qiyippsplay",
								"非vip用户无法播放vip影片，中断");
				return;
			}

			// During a trial play, switching rate restarts from 0: both the session timeout and
			// the play time are cleared.
			if (VideoPlayer.getInstance().isTrySeeSupported()) {// 试看播放时切换码流直接从0开始，
				PlaybackSession.getInstance().setTimeout(0);
				VideoPlayer.getInstance().playExtra.setPlayTime(0);
			}

			// When the network tip is shown, bitrate 2 is recorded and the switch is abandoned.
			if (VideoPlayer.getInstance().checkNetworkAndShowTip(true)) {
				PlaybackSession.getInstance().setBitrate(2);
				return;
			}

			if (!VideoPlayer.getInstance().checkMobileNetwork(true)) {
				AppLog.log("qiyippsplay",
								"当前网络异常，中断");
				return;
			}

			// Only the pps rate rewrites the address here, with the same "FID=" lowercasing as
			// notifyCodeRate; other rates pass newPlayAddr to the judger unchanged.
			if (sCodeRateType == CodeRateType.CONSTRUCTION_PPS_CODERATE) {// pps的播放地址特殊处理
				if (newPlayAddr.indexOf("FID=") > 0) {
					newPlayAddr = newPlayAddr.replace("FID=", "fid=");
				}

				VideoPlayer.getInstance().playExtra.setPlayAddr(newPlayAddr);
			}

		}

		// The flag is true only for an item with a getD() object and a real code rate.
		urlLoader.judgePlayModeWithFlags(currentPlayCore,
				sCodeRateType, newPlayAddr,
				!VideoPlayer.getInstance().playExtra.ifNullDObject() && (sCodeRateType != CodeRateType.NO_CODERATE),
				new CodeRatePlayTypeCallback(this, sCodeRateType));
	}

	/** 设置视频播放所在层次 */
	public void setPlayWayOut2(LayoutMode playWayOut) {
		AppLog.log(TAG, "setPlayWayOut() playWayOut = " + playWayOut);
		// Read by showMessage and dispatchPlayRequest, so set it before the play result arrives.
		this.playWayOut = playWayOut;
	}

	/**
	 * Keeps isAdPlayFinish the opposite of isHaveAd; for example, setHasAd(true) makes
	 * isWaitingAdEnd true until onAdFinish or startFormalPlay marks the ad finished.
	 */
	public void setHasAd(boolean hasAd) {
		AppLog.log(TAG, "设置是否有广告 = " + hasAd);
		isHaveAd = hasAd;
		isAdPlayFinish = !hasAd;
	}

	/**
	 * Unlike online play there are no permission, network or rate-validity checks, so a local rate
	 * goes through to stream selection and the judger.
	 */
	public void playOffline(Context context, Handler sMsgHandler) {
		AppLog.log(
				"qiyippsplay",
				"onPlayLogicForLocal() 离线");

		if (null == context) {
			context = QYVideoLib.s_globalContext;
		}
		this.context = context;
		this.handler = sMsgHandler;

		currentPlayCore = detectCoreType();

		currentCodeRate = resolveCodeRate(currentPlayCore);

		AppLog.log("qiyippsplay", "codeRate = "
						+ currentCodeRate);

		initCodeRateStream(currentCodeRate);

		urlLoader.judgePlayMode(currentPlayCore, currentCodeRate, null,
						new LocalPlayTypeCallback(this));
	}

	/** 简版播放逻辑 */
	public void playSimpleStyle(Context context, Handler sMessageHandler) {
		AppLog.log("qiyippsplay", "onPlayLogicForSimpleStyle()");

		if (null == context) {
			context = QYVideoLib.s_globalContext;
		}
		this.context = context;
		this.handler = sMessageHandler;

		currentPlayCore = detectCoreType();

		// No rate is resolved and no stream is selected; the address already in playExtra goes to
		// the judger as is.
		currentCodeRate = CodeRateType.NO_CODERATE;

		AppLog.log("qiyippsplay", "codeRate = "
						+ currentCodeRate);

		urlLoader.judgePlayMode(currentPlayCore, currentCodeRate, 
				VideoPlayer.getInstance().playExtra.getPlayAddr(), new SimplifiedPlayTypeCallback(
						this));
	}

	/** 检查播放所需数据 */
	public boolean checkPlayData() {

		AppLog.log("qiyippsplay",
						"检查播放所需数据是否正常");

		boolean ok = false;

		// On the big cores the data passes if any one holds: getD() is present, getR() is absent,
		// getR().rt is 0, or getT() has non-empty _id and _v. Other cores need only a non-empty
		// play address, and the message is shown when it is missing.
		if (currentPlayCore == CoreType.BIGPLAY_CORE
				|| currentPlayCore == CoreType.BIGPLAY_SIMPLIFIED_CORE) {
			AppLog.log("qiyippsplay",
							"大播放内核 暂时没有检查播放数据正确性，直接返回正常");

			if (VideoPlayer.getInstance().playExtra.getD() != null
					|| VideoPlayer.getInstance().playExtra.getR() == null
					|| VideoPlayer.getInstance().playExtra.getR().rt == 0
					|| (VideoPlayer.getInstance().playExtra.getT() != null && 
							 (!StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getT()._id) && !StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getT()._v)))) {
				ok = true;
			}
		} else { 
			if (TextUtils.isEmpty(VideoPlayer.getInstance().playExtra.getPlayAddr())) {

				AppLog.log("qiyippsplay",
								"没有播放地址，中断");

				showMessage("没有播放地址");
			} else {
				ok = true;
			}
		}

		return ok;
	}

	public boolean checkCodeRateValid() {
		AppLog.log("qiyippsplay",
						"检查赋值后码流类型 是否正常");

		boolean ok = true;

		// Only NO_CODERATE and CONSTRUCTION_LOCAL_CODERATE fail; BIGCORE_LOCAL_CODERATE and null
		// pass.
		if (CodeRateType.NO_CODERATE == currentCodeRate
				|| CodeRateType.CONSTRUCTION_LOCAL_CODERATE == currentCodeRate) {
			AppLog.log(
							"qiyippsplay",
							"对于在线播放，没有码流信息，就拿不到播放地址，中断");
			showMessage("没有播放地址");
			ok = false;
		}

		return ok;
	}

	/**
	 * An empty stored address does nothing. A loopback address is judged again from the current
	 * play address, and any other address is wrapped in a new error-free result and played
	 * directly.
	 */
	public void retryPlay2() {
		AppLog.log("qiyippsplay", "retryPlay()");
		
		String uri = PlaybackSession.getInstance().getAlbumId();
		if (!TextUtils.isEmpty(uri)) {
			if (uri.contains("127.0.0.1")) {
				String turl = VideoPlayer.getInstance().playExtra.getPlayAddr();
				urlLoader.judgePlayMode(currentPlayCore, currentCodeRate, turl, new PlayTypeCallback(this));
			} else {
				PlayResult result = new PlayResult();
				result.setUriStr(uri);
				startFormalPlay(result);
			}
		}
	}

	/**
	 * Reuses the last play type and rate, so it only works after a play mode has been chosen; with
	 * a null type startSelectedPlay shows the unknown-mode dialog.
	 */
	public void replayCurrent() {
		startSelectedPlay(currentPlayMode, currentCodeRate);
	}
	
	/**
	 * Clears the ad flag and marks the ad finished, so waitAdThenPlay plays the main feature
	 * without waiting.
	 */
	public void markTsAdPlay() {
		AppLog.log("qiyippsplay",
						"播放TS广告 只是设置播放地址");
		setHasAd(false);
	}

	/**
	 * Same rule as startMp4AdPlay: the ad flag follows whether the ad list is non-empty.
	 */
	public void playPpsAdAsMp4() {
		AppLog.log("qiyippsplay", "播放 PPS广告 走mp4广告");
		List<com.velreren.ads.AdInfo> adInfoList = VideoPlayer.getInstance().adsController
				.getCupidAdList();
		setHasAd(adInfoList != null && !adInfoList.isEmpty());
	}

	/**
	 * Removing message 256 stops a pending timeout while the ad plays. The speed limit set here is
	 * lifted in onAdFinish only when the playback count is 1.
	 */
	public void onAdStart2() {
		AppLog.log(TAG, "广告开始 onAdStart()");
		isAdPlayFinish = false;
		delayHandler
				.removeMessages(256);

		// 开启ems速度监控，进行速度限制
		PpsPlayController.getInstance().applySpeedLimit(
				128, 32, 1);

	}

	public void onAdFinish() {
		AppLog.log("qiyippsplay", "广告结束 onAdFinish");
		isAdPlayFinish = true;

		// 解除ems速度限制
		if (1 == PlaybackState.getInstance().getCount()) {
			PpsPlayController.getInstance().applySpeedLimit(-1,
					32, 0);
			AppLog.log(
							"qiyippsplay",
							"wifi/3g  onAdFinish 广告 >> 解除ems速度限制");
		}

		// 如果广告结束的时候，主线程已经执行完毕
		if (isWaitingMainPlay) {
			AppLog.log("qiyippsplay",
							"task已结束 播放pps正片");
			// Once the session is complete, a late ad end is ignored so the finished main play
			// does not start again.
			if (!PlaybackSession.getInstance().getComplete()) {
				startFormalPlay(pendingPlayRequest);
			} else {
				AppLog.warn("qiyippsplay",
								"广告在正片播放后返回，忽略~~~");
			}

		} else {
			AppLog.log("qiyippsplay",
							"task处理中 不播放pps正片");
		}
	}

	/**
	 * Only the TS play modes copy the current play address into the held result; other modes and a
	 * null result are left as they are.
	 */
	public void refreshPlayAddress() {
		if (currentPlayMode == PlayerType2.QIYI_TS || currentPlayMode == PlayerType2.QIYI_TS_HARDWARE) { // 走TS库
			if (pendingPlayRequest != null)
				pendingPlayRequest.setUriStr(VideoPlayer.getInstance().playExtra.getPlayAddr());
		}
	}

	/**
	 * Same 10000 ms delay as waitAdThenPlay; onAdStart2 removes it if an ad starts first.
	 */
	public void markMainPlayPending() {
		isWaitingMainPlay = true;// PPS正片播放
		delayHandler.sendEmptyMessageDelayed(256, 10000);
	}

	public boolean isHaveAd() { 
		return isHaveAd;
	}
	
	public CoreType getCurrentCore() {
		return currentPlayCore;
	}

	public PlayerType2 getCurrentPlayMode() {
		return currentPlayMode;
	}
	
	public CodeRateType getCurrentCodeRate() {
		return currentCodeRate;
	}

	public LayoutMode getPlayWayOut() {
		return playWayOut;
	}

	public void stopPlayer() {

		AppLog.log("qiyippsplay", "stopPPSPlayer >> isToMiniPlay = " + isToMiniPlay+"; isHaveStop = "+isHaveStop);

		// The whole teardown is skipped on repeat calls until startSelectedPlay clears isHaveStop.
		if (!isHaveStop) {

			isHaveAd = false;
			isAdPlayFinish = true;
			isHaveStop = true;
			isWaitingMainPlay = false;
			delayHandler.removeMessages(257);
			delayHandler.removeMessages(256);

			// 非pps播放不需要关闭
			if (PlayerType2.PPS_LOCALSERVER_ONLINE != currentPlayMode 
					&& PlayerType2.PPS_LOCALSERVER_LOCAL != currentPlayMode
					&& PlayerType2.PPS_FFMPEG_PFV != currentPlayMode 
					&& PlayerType2.PPS_LOCALSERVER_F4V != currentPlayMode
					&& PlayerType2.PPS_LOCALSERVER_LIVE != currentPlayMode) { 
				AppLog.log("qiyippsplay",
								"stopPPSPlayer >> 不是pps播放，忽略 ");
				playState = PlayTaskState.Init;
				return;
			} 
			
			// Each mini-window flag keeps a single stop from closing the local server and is
			// cleared as it is used, so the next stop closes it unless the flag is set again.
			if (isToMiniPlay) {
				AppLog.log("qiyippsplay",
								"stopPPSPlayer >> 从大窗口去mini窗口播放，对localserver 播放，不要关闭 ");
				isToMiniPlay = false;
				return;
			}
			 
			if (isFromMiniPlay) {
				AppLog.log("qiyippsplay",
								"stopPPSPlayer >> 来自mini播放，对localserver 播放，不要关闭 ");
				isFromMiniPlay = false;
				return;
			}

			AppLog.log("qiyippsplay", "stopPPSPlayer >>关闭 ");
			playState = PlayTaskState.Init;

			// Only three of the five modes cancel the task and start the stop thread; the F4V and
			// local modes just reset the state.
			if (PlayerType2.PPS_LOCALSERVER_ONLINE == currentPlayMode
				|| PlayerType2.PPS_FFMPEG_PFV == currentPlayMode
				|| PlayerType2.PPS_LOCALSERVER_LIVE == currentPlayMode) {
				if (null != currentPlayTask) { 
					
					// The result code is read before cancel2 and the task is dropped before the
					// thread starts; isStopping stays true after this.
					int resultCode = currentPlayTask.getResultCode();
					currentPlayTask.cancel2();
					currentPlayTask = null;
					isStopping = true;
					
					// 耗时操作放到线程中处理
					EmsTaskStopThread stopEmsThread = new EmsTaskStopThread(this, resultCode);
					stopEmsThread.start(); 
					
				}
			}
			
		}
	}

	/**
	 * True between setHasAd(true) or onAdStart2 and the point where onAdFinish, startFormalPlay or
	 * stopPlayer marks the ad finished.
	 */
	public boolean isWaitingAdEnd() {
		return isHaveAd && !isAdPlayFinish;
	}

	public boolean isWaitingMainPlay() {
		return isWaitingMainPlay;
	}

	public void clearStopRequest() {
		isStopRequested = false;
	}

	/**
	 * Sets the stop request and cancels any task. onQuitPlay runs only when no stop thread has
	 * been started and the stop is not a move to the mini window for a download; that download
	 * flag is always cleared afterwards.
	 */
	public void onStop() {

		isStopRequested = true;

		AppLog.log("qiyippsplay", "stopPPSPlayer >>   isStoping = " + isStopping + ";"
						+ "isToMiniPlayForDownload = " + isToMiniPlayForDownload);

		if (null != currentPlayTask) {
			currentPlayTask.cancel2();
			currentPlayTask = null;
		}

		if (!isStopping) {
			if (!isToMiniPlayForDownload) {

				AppLog.log("qiyippsplay", "stopPPSPlayer >> 将在主线程里面通知关闭  ");

				onQuitPlay();
			}
		}

		isToMiniPlayForDownload = false;
	}

	/**
	 * Redoes the core and rate detection but skips stream selection, and judges again with the
	 * current play address.
	 */
	public void reloadPlay() {
		currentPlayCore = detectCoreType();
		currentCodeRate = resolveCodeRate(currentPlayCore);
		
		urlLoader.judgePlayMode(currentPlayCore,
				currentCodeRate, VideoPlayer.getInstance().playExtra.getPlayAddr(), new PlayTypeSetterCallback(
						this));
	}

	public boolean isHaveStop() {
		return isHaveStop;
	}
	
	/**
	 * Refreshes the core and rate before switchPlayCore so that later steps see the new values.
	 */
	public void resetPlayCore() {
		currentPlayCore = detectCoreType();
		currentCodeRate = resolveCodeRate(currentPlayCore);
		
		VideoPlayer.getInstance().switchPlayCore();
	}
	
	/**
	 * Refreshes the core and rate and selects a stream without starting a play; a positive start
	 * position is used up here.
	 */
	public void startCodeRatePlay() {
		currentPlayCore = detectCoreType();
		
		currentCodeRate = resolveCodeRate(currentPlayCore);

		AppLog.log("qiyippsplay", "codeRate = "
				+ currentCodeRate);
		initCodeRateStream(currentCodeRate);
	}

	// 0 not decided, 2 the offline copy plays after the album request timed out.
	private int offlineTimeoutState = 0;

	public int getOfflineTimeoutState() {
		return offlineTimeoutState;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setOfflineTimeoutState(int state) {
		offlineTimeoutState = state;
	}

	/**
	 * Playback continues from the mini player, so the next stop keeps its state for it.
	 */
	public void resumeFromMini() {
		// Read by the next stopPlayer on a local-server mode, which then keeps the server running;
		// startSelectedPlay clears it, so call this after the play has started.
		isFromMiniPlay = true;
	}
}
