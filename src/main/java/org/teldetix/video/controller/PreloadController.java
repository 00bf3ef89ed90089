/*
 * Prefetches the next video when playback nears its end, and then prepares a player for it.
 * checkAndPreload tests progress against a 20000 ms window, marks the session as prepared and
 * calls preloadNextVideo. That method picks the next item from the episode list, the around-video
 * list or the guess list, falling through them by PlaybackSession's source kind, and sends an
 * AlbumTask request through preloadFromClickEvent and requestPreloadData. handlePreloadResult then
 * caches the task, builds a PlayExtraObject, sets streams, ad data and skip times in that order,
 * and dispatches playback. State is shared through the PlaySessionState, PlaybackSession and
 * PlayerConfig singletons and the fields of this object.
 */
package org.teldetix.video.controller;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import hessian._A;
import hessian._B;
import hessian._R;
import hessian._T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.advertising.ParseCupidAdTools;
import org.teldetix.video.card.EpisodeCache;
import org.teldetix.video.card.PlayerLogic;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.external.PlaybackUtils;
import org.teldetix.video.playback2.PlayInfoManager;
import org.teldetix.video.playback2.PlaySessionState;
import org.teldetix.video.playback2.PlaySourceType;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.PlayerStatistics;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playmode.ExtraPlayMode;
import org.teldetix.video.playmode.PlayModeListener;
import org.velreren.android.corejar.PlaybackFlags;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.video.controllerlayer.utils.P2PTools;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;
import tv.pps.module.player.video.model.VideoInfo;

/**
 * 预加载控制器，主要处理预加载的发起和数据的加载
 * */
public class PreloadController {
	/** 前贴广告时长 */
	int preAdDuration = 0;
	/** 开始播放时间 */
	int startTime = 0;
	/** 结束播放时间 */
	int endTime = 0;
	/** 预加载重试次数 */
	private int retryCount = 0;
	/** 是否有广告 */
	private boolean haveAd = false;
	/** 是否已本地下载完毕 */
	private boolean localDownloaded = false;
	/** 预加载参数 */
	private String[] preloadParams;
	/** 预加载数据缓存 */
	private Map<String, AlbumTask> dataCache = new HashMap<String, AlbumTask>();
	/** 请求回调 */
	IDataTask.AbsOnAnyTimeCallBack requestCallback = null;
	/** 广告解析工具 */
	private ParseCupidAdTools adParser = null;
	/** 当前Activity */
	Activity activity = null;
	/** 视频播放器 */
	private ExtraPlayMode videoPlayer = null;
	/** 播放回调 */
	private PlayModeListener playerListener;

	public PreloadController(Handler handler, Activity activity) {
		// The listener gets this controller, so playback events from the ExtraPlayMode created in
		// startPlayerWithUrl can reach it.
		this.playerListener = new PrefetchCallback(this);
		this.activity = activity;
		this.adParser = new ParseCupidAdTools();
	}

	/**
	 * 预加载请求接口
	 */
	private void requestPreloadData(String albumId, String tvId, int drm,
			long penddingTime, long curTime, boolean shouldDecode) {

		AppLog.debug("qiyippsplay", "预加载", "获取下一集数据");
		// compareTo is a lexicographic string compare, so ids such as "0" or "-5" are rejected
		// here, while "10" passes.
		if (VideoPlayer.getInstance().playExtra == null|| StringUtils.isEmpty(albumId) || (albumId.compareTo("1") < 0)) {
			AppLog.info("qiyippsplay", "预加载", "预加载 当前eobj或者albumid异常 不走getAlbumTask");
			return;
		}
		//如果集信息对相同，说明没有下一集，不发出预加载请求
		_T video = VideoPlayer.getInstance().playExtra.getT();
		// When the candidate has the same album and tv ids as the current video, there is no
		// different next item, so no request is made.
		if (video.albumid.equals(albumId) && video._id.equals(tvId)) {
			//当前播放的视频和推荐播放的下一集视频相同，不预加载
			AppLog.info("qiyippsplay", "预加载", "推荐播放的下一集视频和当前播放的视频相同，不预加载");
			return;
		} else {
			AppLog.info("qiyippsplay", "预加载", "预加载 走getAlbumTask获取预加载视频信息");
		}
		// handlePreloadResult later reads these values to build the cache key, so this method must
		// run before a result is handled.
		preloadParams = new String[4];
		preloadParams[0] = StringUtils.toStr(albumId, "");;
		preloadParams[1] = StringUtils.toStr(tvId, "");
		preloadParams[2] = StringUtils.toStr(drm, "");
		preloadParams[3] = "1";
		String mTvId = "1";
		if (P2PTools.isOpen()) {
		}
		AlbumTask request = new AlbumTask();
		// The request carries a signed header built from the global context and the phone key.
		request.setRequestHeader(StringSecurity.getSignedHeader(QYVideoLib.s_globalContext, QYVideoLib.param_mkey_phone, 0, ""));
		request.setPreload(true);
		// The callback keeps the request and every argument of this call, and the field holds it
		// so release can drop it.
		this.requestCallback = new PrefetchAlbumCallback(this, request, penddingTime, albumId, tvId, drm, curTime, shouldDecode);
		int param1 = 0;
		// The request gets 6 when the target is already downloaded locally, and 0 otherwise.
		if(shouldDecode) {
			param1 = 6;
		} else {
			if(shouldDecode) {
				param1 = 1;
			}
		}
		AppLog.info("qiyippsplay", "预加载", "发起网络请求");
		// The retry value sent is PlayerConfig's retry count plus one. The user id is empty when
		// there is no login response.
		request.todo(QYVideoLib.s_globalContext, "",
				requestCallback,
				String.valueOf(preloadParams[0]),
				preloadParams[1],
				preloadParams[2],
				"1",
				"0",
				null,
				QYVideoLib.getUserInfo().getLoginResponse() == null ? "" : QYVideoLib.getUserInfo().getLoginResponse().getUserId(),
				null,
				mTvId == null ? null : String.valueOf(mTvId), PlayerConfig
						.getInstance().getRetry() + 1, PlayerConfig
						.getInstance().getErrorCode(), param1, penddingTime, 5,
				VideoPlayer.getInstance().playExtra.getForStatistics()[0],
				VideoPlayer.getInstance().playExtra.getForStatistics()[1],
				curTime, PlayerUtils.getHwDecodeType(),
				QYVideoLib.dubi_status ? 1 : 0);
	}

	/**
	 * 发起播放
	 */
	private void dispatchPlayback(PlayExtraObject eobj) {
		// On the big-core paths the singleton VideoPlayer gets the data source directly. Any other
		// core builds its own ExtraPlayMode.
		if (QYVideoLib.checkIsBigCore()|| QYVideoLib.checkIsSimplifiedBigCore()) {
			// On the big-core path a non-Wi-Fi network drops this prefetch, and no data source is
			// set.
			if (PlaybackUtils.isNotWifi(activity)) {
            		AppLog.info("qiyippsplay", "3G/wifi", "需要忽略此次预加载");  
            		return;
			}
			VideoPlayer.getInstance().setDataSource(eobj);
		} else {
			startPlayerWithUrl(eobj);
		}
	}

	/**
	 * 计算开始和结束时间
	 * */
	private void calculateSkipTimes(PlayExtraObject eobj, int player_start_time) {
		AppLog.info("qiyippsplay", "预加载", "获取下一集的开始和结束时间");
		_A album = eobj.getA();
		_T video = eobj.getT();
		// Skipping applies only when the stored setting differs from "-1".
		if (!"-1".equals(PrefsStore.getSettingSkip( 
				QYVideoLib.s_globalContext, "-1"))) {// 是否需要跳过片头片尾
			AppLog.info("qiyippsplay", "预加载", "需要跳过片头片尾");
			// An end time from e_t is taken only when it is positive and the album channel is 4, 2
			// or 15. Otherwise the _dn fallback below sets it.
			if (StringUtils.toLong(video.e_t, 0L) > 0L && (album._cid == 4 || album._cid == 2 || album._cid == 15)) {
				//有结束时间且属于指定频道
				endTime = StringUtils.toInt(video.e_t, 0);
			}
			startTime = StringUtils.toInt(video.s_t, 0);
		} else {
			AppLog.info("qiyippsplay", "预加载", "不需要跳过片头片尾");
		}
		// endTime is still zero here when skipping was off or e_t did not qualify, because
		// resetState zeroed it before the prefetch.
		if (endTime <= 0) {
			// 结束播放时间取非零值
			endTime = StringUtils.toInt(video._dn, 0);
		}
		// player_start_time is in milliseconds and startTime is in seconds. For example, s_t 90
		// and a history of 120000 ms give 120.
		if (player_start_time / 1000 > startTime) {
			//取跳过片头和播放历史记录的最大值
			startTime = player_start_time / 1000;
		}
		// Negative values from s_t are clamped to zero.
		startTime = startTime > 0 ? startTime : 0;
		// Both times are shifted by the pre-roll length, so initAd must run first. For example, a
		// start of 120 and an end of 2400 with a pre-roll of 15 become 135 and 2415.
		startTime += preAdDuration;
		endTime += preAdDuration;
		
		
		// The end time goes into the duration slot and the start time into the state slot of the
		// shared session.
		PlaySessionState.getInstance().setDuration((long) endTime);
		PlaySessionState.getInstance().setState(startTime);
		
		AppLog.info("qiyippsplay", "预加载", "开始时间 startTime = " + startTime + "; 结束时间 endTime = " + endTime);
	}
    
	/** 处理返回结果 */
    void handlePreloadResult(AlbumTask task, long player_start_time) {
		AppLog.info("qiyippsplay", "预加载", "预加载数据获取成功，开始解析数据");
        // The paused flag of PlaySessionState is used as the marker that the result holds a usable
        // entry under key "0".
        if (task == null || task.album == null
                || task.album.tv == null || task.album.tv.get("0") == null) {
        		PlaySessionState.getInstance().setPaused(false);
        } else {
        		PlaySessionState.getInstance().setPaused(true);
        		PlaySessionState.getInstance().setTask(task);
        }
        if (PlaySessionState.getInstance().isPaused()) {
            dataCache.clear();
            // The cache is cleared first, so it never holds more than one entry, keyed as
            // albumId_tvId from the last request.
            dataCache.put(preloadParams[0] + "_" + preloadParams[1], task);
            //解析视频相关信息
            PlaySessionState.getInstance().setAlbum(task.album);
            PlaySessionState.getInstance().setVideo((_T) task.album.tv
                            .get("0"));
            // Locally downloaded targets stop here, after the session has stored the album and
            // video data.
            if(!localDownloaded) {
            			//不是本地下载
                PlayExtraObject eobj = new PlayExtraObject();
                _A album = PlaySessionState.getInstance().getAlbum();
                eobj.setA(album);
                _T video = PlaySessionState.getInstance().getVideo();
                eobj.setT(video);
                // The order matters: initAd sets preAdDuration, calculateSkipTimes adds it, and
                // dispatchPlayback passes the times to the player.
                parseTsStreamInfo(eobj);
				initAd(eobj);
				calculateSkipTimes(eobj, (int) player_start_time);
                dispatchPlayback(eobj);
                PlaySessionState.getInstance().setExtraObject(eobj);
        		} else {
        			AppLog.info("qiyippsplay", "预加载", "本地下载播放，不要通知底层预加载");
        		}
            //如果大于30s则显示续播提示
            long pos = PlaybackSession.getInstance().getElapsed() / 1000L;
            // getElapsed is in milliseconds, so this fires once more than 30000 ms of it has
            // passed.
            if (pos > 30L) {
				AppLog.info("qiyippsplay", "预加载", "显示续播提示tips");
				PlaySessionState.getInstance().setAdShowing(true);
				
            		VideoPlayer.getInstance().onPrestrainSuccess();
            }
        }
    }

	/**
	 * 根据点击事件数据发起预加载请求
	 */
	private boolean preloadFromClickEvent(long penddingTime, long curTime, _B block) {
		// click_event.data is dereferenced below without a null check.
		if (block == null || block.click_event == null) {
			AppLog.debug("qiyippsplay", "预加载",  "没有预加载数据");
            return false;
        }
        String albumId = block.click_event.data.album_id;
        String tvid = block.click_event.data.tv_id;
        boolean shouldDecode = false;
        // An empty tv id or "0" means the download is checked for the whole album. Otherwise the
        // single episode is checked.
        if(TextUtils.isEmpty(tvid) || tvid.equals("0")) {
            if (PlayerDataCache.getInstance().getFinishedDownload(albumId) !=null) {
                shouldDecode = true;
            }
        } else {
            if (PlayerDataCache.getInstance().isDownloadFinished(albumId, tvid)) {
                shouldDecode = true;
            }
        }
        // handlePreloadResult reads this flag to skip building a player for downloaded content.
        localDownloaded = shouldDecode;
        requestPreloadData(albumId, tvid, 0, penddingTime, curTime, shouldDecode);
        // The method returns true even when requestPreloadData returns early without sending
        // anything.
        return true;
    }

	/**
	 * 预加载重试机制
	 * */
	final void retryPreload(String album_id, String tv_id, int scale_code, long penddingTime, long curTime,
			boolean shouldDecode) {
		
		AppLog.debug("qiyippsplay", "预加载",  "预加载重试，重试第 " + retryCount + " 次");

		// When there is no network the method returns before retryCount is increased, so the
		// attempt does not count.
		if (NetWorkTypeUtils.getNetworkStatusFor4G(activity) == NetworkStatus.OFF) {
			AppLog.debug("qiyippsplay", "预加载",  "预加载无网络不重试");
			//无网络不重试
			return;
		}
		// retryCount goes up after each request, so calls at counts 0, 1 and 2 send requests and
		// later calls only log, until resetRetryCount runs.
		if (retryCount < 3) {
			//最大重试次数为3次
			requestPreloadData(album_id, tv_id, scale_code, penddingTime,  curTime, shouldDecode);
			retryCount++;
		} else {
			AppLog.debug("qiyippsplay", "预加载",  "预加载重试，重试超过 3次，不再重试");
		}
	}

    /**
     * 解析Ts码流信息
     * @param eobj
     */
    private void parseTsStreamInfo(PlayExtraObject eobj) {
        AppLog.verbose("qiyippsplay", "开始解析ts码流信息");
        // Without ts_res entries, the video's stream list and the chosen stream of eobj stay as
        // they are.
        List<_R> datas = eobj.getT().ts_res;
        if (datas == null || datas.size() == 0) {
            return;
        }
        Map<Integer, _R> resMap = new HashMap<Integer, _R>();
        // The map is keyed by rt, so a later entry with the same rt replaces an earlier one.
        for (int i = 0; i < datas.size(); i++) {
            resMap.put(datas.get(i).rt, datas.get(i));
        }
        // 初始化码流类型列表
        List<_R> ts_res = new ArrayList<_R>();
        // Only rt values 16, 8, 4 and 128 are kept, in that order, and any other rt is dropped
        // from the list.
        if (resMap.containsKey(16)) {
            ts_res.add(resMap.get(16));
        }
        if (resMap.containsKey(8)) {
            ts_res.add(resMap.get(8));
        }
        if (resMap.containsKey(4)) {
            ts_res.add(resMap.get(4));
        }
        if (resMap.containsKey(128)) {
            ts_res.add(resMap.get(128));
        }
        // 最后一个为最低码流
        if(ts_res.size() > 0) {
            // For example, rt values {4, 8, 128} give the list [8, 4, 128], and 128 is flagged.
            ts_res.get(ts_res.size() - 1).isMinimum = true;
        }
        // 初始化默认码流
        _R defaultStream = ts_res.isEmpty() ? null : ts_res.get(0);
        int originResType = eobj.getT()._res;
        if (resMap.containsKey(originResType)) {
            defaultStream = resMap.get(originResType);
        }
        // The filtered list replaces the video's original ts_res.
        eobj.getT().ts_res = ts_res;
        eobj.setR(defaultStream);
    }

	/**
	 * 初始化广告相关信息
	 * */
	private void initAd(PlayExtraObject eobj) {

		AppLog.info("qiyippsplay", "预加载", "初始化广告，获取广告时长");
		
		eobj.getA();
		_T video = eobj.getT();
		// The parsed ad string sets the ad-wrapped play address, the pre-roll length and the ad
		// flag read below.
		adParser.parseAd(video.ad_str);
		eobj.setPlayAddrWithADS(adParser.getFinalUrl());
		preAdDuration = adParser.getPreDuration();
		haveAd = adParser.isHaveAd();
		//记录前贴广告时长
		PlaySessionState.getInstance().setQueueIndex(preAdDuration);
		
		AppLog.info("qiyippsplay", "预加载", "前贴广告时长 " + preAdDuration + "; 是否有广告 = " + haveAd );
	}

	/**
	 * 开始播放
	 * */
	private void startPlayerWithUrl(PlayExtraObject eobj) {

		AppLog.info("qiyippsplay", "预加载", "初始化播放地址; url = " + eobj.getT().vid);
		
		// The plain play address comes from the video's vid.
		eobj.setPlayAddr(eobj.getT().vid);
		// The instance is kept in videoPlayer so that resetState can cancel it.
		videoPlayer = new ExtraPlayMode(QYVideoLib.s_globalContext, playerListener);
		videoPlayer.setParams(eobj, preAdDuration, startTime, endTime, haveAd);
		
		VideoInfo vInfo = new VideoInfo();
        vInfo.setPath(eobj.getPlayAddr());
        // The VideoInfo carries only the play address as its path.
        videoPlayer.execute2(vInfo);
	}

    /**
     * 播放完毕后需要开始预加载操作
     * */
    private void preloadNextVideo() {
		AppLog.info("qiyippsplay", "预加载", "开始");
		// 重置视频播放相关信息
		resetState();
		
		PlayerStatistics.getInstance().setPreviousStatus("2000");
		PlayerStatistics.getInstance().setStatus("2000");
		// The start time in whole seconds is added to the stored error code. The cast to int
		// applies before the division.
		PlayerConfig.getInstance().setErrorCode(
				PlayerConfig.getInstance().getErrorCode()
						+ (int) PlaybackSession.getInstance().getStartTime() / 1000);
		// On the big-core paths a global playback flag is raised before the lookup.
		if (QYVideoLib.checkIsBigCore()|| QYVideoLib.checkIsSimplifiedBigCore()) {
            PlaybackFlags.setGlobalFlag(true);
        }
		//保存原有状态，如果没有获得下一集就加载原有数据状态
		PlaySourceType sourceKind = PlaybackSession.getInstance().getSourceKind();
        int maxCount = PlaybackSession.getInstance().getMaxCount();
		
		//sourceKind为UNKOWN或EPISODE时，从选集中找
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN || 
				PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {
			String video_id = PlayInfoManager.getInstance().getVideoId();
			String tvid = PlayInfoManager.getInstance().getTargetId();
			// UNKOWN tries all three sources in order. A failed EPISODE lookup switches the kind
			// to ARROUNDVIDEO with max count 0, so the next block runs.
			_B otherVideo = EpisodeCache.getInstance().findEpisode(QYVideoLib.s_globalContext, video_id, tvid);
			if (otherVideo != null) {
				AppLog.debug("qiyippsplay", "预加载",  "取自选集视频");
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
				preloadFromClickEvent(0L, 0L, otherVideo);
				return;
			} else {
				if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {
					PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
					PlaybackSession.getInstance().setMaxCount(0);
				}
			}
		} 

		//sourceKind为UNKOWN或ARROUNDVIDEO时，从周边视频找
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN || 
				PlaybackSession.getInstance().getSourceKind() == PlaySourceType.ARROUNDVIDEO) {
			//选集找不到，则找周边视频
			_B otherRecommandVideo = PlayerLogic.getInstance().findAroundNextItem();
			if (otherRecommandVideo != null) {
				AppLog.debug("qiyippsplay", "预加载",  "取自周边视频");
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
				preloadFromClickEvent(0L, 0L, otherRecommandVideo);
				PlaySessionState.getInstance().setStarted(true);
				return;
			} else {
				// A failed around-video lookup moves the kind to GUESSYOULIKE in the same way, so
				// the guess block below runs.
				if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.ARROUNDVIDEO) {
					PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
					PlaybackSession.getInstance().setMaxCount(0);
				}
			}
		}	
		
		//sourceKind为UNKOWN或GUESSYOULIKE时，从猜你喜欢找
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN 
				|| PlaybackSession.getInstance().getSourceKind() == PlaySourceType.GUESSYOULIKE) {
			_B otherGuessVideo = PlayerLogic.getInstance().findGuessNextItem();
			if (otherGuessVideo != null) {
				AppLog.debug("qiyippsplay", "预加载",  "取自猜你喜欢视频");
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
				long penddingTime = 0L;
				long curTime = 0L;
				// Cached RC data for the album, when present, supplies the pending time and the
				// current time sent with the request.
				if (otherGuessVideo.click_event != null) {
					RC rc = (RC) PlayerDataCache.getInstance().getItem("RC", String.valueOf(otherGuessVideo.click_event.data.album_id));
					if(rc != null) {
						// videoPlayTime is multiplied by 1000, so 300 becomes 300000.
						penddingTime = 1000L * rc.videoPlayTime;
						curTime = rc.addtime;
					}
				}
				preloadFromClickEvent(penddingTime, curTime, otherGuessVideo);
				PlaySessionState.getInstance().setCompleted(true);
			} else {
				//重置状态信息，还原初始状态
				PlaybackSession.getInstance().setSourceKind(sourceKind);
				PlaybackSession.getInstance().setMaxCount(maxCount);
				AppLog.debug("qiyippsplay", "预加载",  "没有找到预加载数据!!!");	
			}   
		}
    }

	/**
	 * 重置各个状态值
	 * */
    private void resetState() {
		AppLog.info("qiyippsplay", "预加载", "重置数据");
		
		preAdDuration = 0;
		startTime = 0;
		endTime = 0;
		haveAd = false;
		localDownloaded = false;
		// Cancelling before dropping the reference stops an earlier prefetch player from running
		// on. retryCount and the cache are left alone here.
		if (videoPlayer != null) {
			videoPlayer.cancel2();
			videoPlayer = null;
		}
	}

    /**
     * 预加载检查器
     * 是否需要预加载
     * */
	public void checkAndPreload() {
		// 播放进度距离结束不超过20秒且尚未发起预加载时，开始预加载下一集
		if (!PlayerConfig.getInstance().getPaused()
				&& !PlaySessionState.getInstance().isPrepared()
				&& PlaybackSession.getInstance().getElapsed() > 0L
				&& PlaybackSession.getInstance().getTimeout() >= 0L
				&& PlaybackSession.getInstance().getTimeout() + 20000L >= PlaybackSession.getInstance().getElapsed()) {
			// The window opens once elapsed is positive, the timeout value is non-negative and the
			// timeout plus 20000 reaches elapsed. For example, 585000 + 20000 >= 600000. The
			// prepared flag keeps the check from firing twice.
			AppLog.info("qiyippsplay", "预加载", "progress = " + PlaybackSession.getInstance().getTimeout()
					+ "; duration = " + PlaybackSession.getInstance().getElapsed());
			//标示正在预加载下一集视频
			PlaySessionState.getInstance().setPrepared(true);
			preloadNextVideo();
		}
	}
	
	/**
	 * 开启预加载重试机制
	 * */
	public void resetRetryCount() {
		// retryPreload sends requests again after this, up to three more.
		retryCount = 0;
	}
	
	/**
	 * 获取预加载数据缓存
	 * */
	public Map<String, AlbumTask> getDataCache() {
		// The live map is returned, so callers see later clears and puts.
		return dataCache;
	}
	/**
	 * 释放所有预加载相关资源
	 */
	public void release() {
		// The shared session is reset first, then the local state, the retry count, the request
		// parameters, the cache and the callback are dropped.
		PlaySessionState.getInstance().reset();
		resetState();
		resetRetryCount();
		// After this, a result can only be handled once a new request has filled preloadParams
		// again.
		preloadParams = null;
		dataCache.clear();
		requestCallback = null;
	}
}
