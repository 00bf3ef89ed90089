/*
 * Holds the mutable state of the video now playing in one lazily created instance, which
 * PlayerStatistics and PlaybackCallbackAdapter reach through getInstance. Nearly every member is a
 * plain getter/setter with no checks, so callers keep fields consistent with each other. The few
 * members that derive or combine values are the setMaxCount clamp, setAlbumId (which also writes
 * url), isMainVideoPlaying (which also consults PlaybackStats) and isPlayDataReady. reset returns
 * the core playback fields to a start state on the same object, while clearInstance drops the
 * singleton so the next getInstance builds a new one.
 */
package org.teldetix.video.playback2;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;

public class PlaybackSession {

	private static PlaybackSession instance;

	private int configValue;
	/**
	 * PlayerStatistics.addRealPlayerTime2 adds each measured stretch of real playing time, in
	 * milliseconds, onto this value.
	 */
	private long startTime;
	/**
	 * PlayerStatistics.initStartPlayTime stores a wall-clock stamp here, and addRealPlayerTime2
	 * zeroes it after folding the elapsed time into startTime. A value of 0 therefore means no
	 * stretch is being timed.
	 */
	public long totalPlayTime;
	private int seekCount, bufferingCount;
	private String tvId, albumId, url;
	private boolean complete,cached,paused;
	/**
	 * A fresh instance starts at 1, but reset sets 0, so the two start states differ.
	 */
	private int speed=1;
	private int bitrate,pendingIndex=-1,videoType=-1;
	private long elapsed,timeout;
	/**
	 * A fresh instance starts at -1000, while reset sets 0.
	 */
	private long seekPosition=-1000;
	/**
	 * Starts at GETADDR, and reset leaves it alone, so it keeps its last value across resets.
	 */
	private PlayState playerStatus = PlayState.GETADDR;
	private boolean seeking,playing,ready, hasAd,autoPlay=true, fromCache,loading,preparing;
	private boolean started;

	private boolean fullscreen,hidden;
	private int maxCount=1;

	public boolean live=false;
	private long lastSeekTime=0;
	private boolean replaying=false;
	private PlayerObjectForBigCore bigCore=null;
	private PlaySourceType sourceKind= PlaySourceType.UNKOWN;

	public boolean getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean play) {
		autoPlay=play;
	}

	public int getSeekCount() {
		return seekCount;
	}

	public void setSeekCount(int count) {
		seekCount=count;
	}

	public boolean getPlaying() {
		return playing;
	}

	public void setPlaying(boolean play) {
		playing=play;
	}

	public boolean getPreparing() {
		return preparing;
	}

	public void setPreparing(boolean play) {
		preparing=play;
	}

	public PlaySourceType getSourceKind() {
		return sourceKind;
	}

	public void setSourceKind(PlaySourceType type) { sourceKind = type;}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int max) {
		// Negative input clamps to zero: -3 stores 0, 5 stores 5. The initial value is 1.
		maxCount=max<0?0:max;
	}
	public PlaybackSession() {
		super();
	}

	private int tryCount=0;

	/**
	 * Synchronized so that concurrent first calls build one instance. After clearInstance, the
	 * next call builds a new object with the field initialisers again (autoPlay true, seekPosition
	 * -1000). Anyone holding the old reference keeps seeing the old object.
	 */
	public static synchronized PlaybackSession getInstance() {
		if (instance == null)
			instance = new PlaybackSession();
		return instance;
	}

	public int getConfigValue() {
		return configValue;
	}

	public void setConfigValue(int value) {
		configValue = value;
	}

	public void setVideoType(int type) {
		videoType=type;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setFromCache(boolean cache) {
		fromCache=cache;
	}

	public boolean getFromCache() {
		return fromCache;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String id) {
		tvId = id;
	}

	public void setPendingIndex(int index) {
		pendingIndex=index;
	}

	public int getPendingIndex() {
		return pendingIndex;
	}

	public boolean getSeeking() {
		return seeking;
	}

	public void setSeeking(boolean seek) {
		seeking = seek;
	}

	public boolean getLoading() {
		return loading;
	}

	public void setLoading(boolean isloading) {
		loading = isloading;
	}

	public boolean getFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fscreen) {
		fullscreen=fscreen;
	}

	public boolean getHidden() {
		return hidden;
	}

	public void setReady(boolean bReady) {
		ready = bReady;
	}

	public void setStarted(boolean bstarted) {
		started = bstarted;
	}

	/** True from the start of a video (or its ad) until it is stopped. */
	public boolean getStarted() {
		return started;
	}

	public void setTryCount(int count) {
		tryCount=count;
	}

	public int getTryCount() {
		return tryCount;
	}

	public void setTimeout(long time) {
		timeout = time;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setElapsed(long time) {
		elapsed=time;
	}

	public long getElapsed() {
		return elapsed;
	}

	public void setSeekPosition(long position) {
		seekPosition = position;
	}

	public long getSeekPosition() {
		return seekPosition;
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Order matters: setUrl followed by setAlbumId leaves url equal to the album id, so the
	 * earlier url is lost.
	 */
	public void setAlbumId(String id) {
		albumId=id;
		// PlayControlLogic stores the video's play address here; the player plays the session url.
		url=id;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setBitrate(int value) {
		bitrate=value;
	}

	public int getBitrate() {
		return bitrate;
	}


	public void setHasAd(boolean value) {
		hasAd=value;
	}

	public boolean getHasAd() {
		return hasAd;
	}

	public void setSpeed(int value) {
		speed=value;
	}

	public int getSpeed() {
		return speed;
	}

	public void setBufferingCount(int count) {
		bufferingCount=count;
	}

	public int getBufferingCount() {
		return bufferingCount;
	}

	public void setComplete(boolean finished) {
		complete=finished;
	}

	public boolean getComplete() {
		return complete;
	}

	public void setLive(boolean live) {
		this.live=live;
	}

	public boolean getLive() {
		return live;
	}

	public void setPaused(boolean stop) {
		paused=stop;
	}

	public boolean getPaused() {
		return paused;
	}

	public void setCached(boolean cacheed) {
		cached=cacheed;
	}

	public boolean getCached() {
		return cached;
	}

	public void setTotalPlayTime(long time) {
		totalPlayTime= time;
	}

	public long getTotalPlayTime() {
		return totalPlayTime;
	}

	public void setStartTime(long bufferTime) {
		startTime= bufferTime;
	}
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Every write is logged at debug level with the new state.
	 */
	public void setPlayerStatus(PlayState status) {
		AppLog.debug("qiyippsplay", "设置当前播放状态 ：mPlayerStatus = " + status);
		playerStatus = status;
	}

	/**
	 * Every read is also logged, so frequent polling adds a log line per call.
	 */
	public PlayState getPlayerStatus() {
		AppLog.debug("qiyippsplay", "获取当前播放状态 ：mCurrentPlayerStatus = " + playerStatus);
		return playerStatus;
	}

	/**
	 * Fields left untouched include tvId, totalPlayTime, ready, started, videoType, maxCount,
	 * live, lastSeekTime, playerStatus, sourceKind and tryCount, plus every field declared after
	 * clearInstance. All of these keep their values through a reset.
	 */
	public void reset() {
		startTime =0;
		elapsed =0;
		seekCount =0;
		pendingIndex =-1;
		bufferingCount=0;
		timeout=0;
		seekPosition=0;
		url=null;
		bitrate=0;
		speed=0;
		complete=false;
		cached=false;
		seeking=false;
		loading=false;
		albumId=null;
		hasAd=false;
		paused=false;
		fromCache=false;
		autoPlay=true;
		playing=false;
		preparing=false;
		fullscreen=false;
		hidden=false;
		replaying=false;
		bigCore=null;
		// The only field reset reloads from storage: the stored rate-type preference, read with
		// the global context.
		configValue= PrefsStore.getRateType(QYVideoLib.s_globalContext,0);
	}

	public void clearInstance() {
		// Clears the static reference even though this is an instance method; this object stays
		// usable for anyone still holding it.
		instance=null;
	}

	public void setLastSeekTime(long time) {
		lastSeekTime=time;
	}

	public long getLastSeekTime() {
		return lastSeekTime;
	}

	public void setReplaying(boolean replay) {
		replaying=replay;
	}

	public PlayerObjectForBigCore getBigCore() {
		return bigCore;
	}

	public void setBigCore(PlayerObjectForBigCore object) {
		bigCore=object;
	}

	// Session state read and written by VideoPlayer and the play logic.
	private boolean prepareCommand, needReset, needSaveRecord, needCallStartVideo, pausedForSeek;
	private boolean activityResumed = true, outerH5, trySee, mainVideoPlaying, networkTipShown;
	private boolean portraitMode, active;
	private int bufferPercent, playDataStatus;
	private long lastBufferTime;
	private int historyTime;
	private String realPlayUrl;

	public boolean isPrepared() {
		// Reads ready, which setReady writes and reset leaves as it is.
		return ready;
	}

	public void setPrepareCommand(boolean value) {
		prepareCommand = value;
	}

	public void setNeedReset(boolean value) {
		needReset = value;
	}

	public boolean isNeedSaveRecord() {
		return needSaveRecord;
	}

	public void setNeedSaveRecord(boolean value) {
		needSaveRecord = value;
	}

	public boolean isNeedCallStartVideo() {
		return needCallStartVideo;
	}

	public void setNeedCallStartVideo(boolean value) {
		needCallStartVideo = value;
	}

	public void setPausedForSeek(boolean value) {
		pausedForSeek = value;
	}

	public void setActivityResumed(boolean value) {
		activityResumed = value;
	}

	public void setOuterH5(boolean value) {
		outerH5 = value;
	}

	/**
	 * Set while a paid episode plays its free preview; isPreviewing reads it.
	 */
	public void setTrySee(boolean value) {
		trySee = value;
	}

	public boolean isPreviewing() {
		return trySee;
	}

	/**
	 * True once the main video (not an ad) has started; the ad phase ends with it.
	 */
	public boolean isMainVideoPlaying() {
		// All three must hold: started and playing here, and no ad flagged in the PlaybackStats
		// singleton. Because the ad flag lives in another object, PlaybackStats.reset alone
		// changes the result.
		return started && playing && !PlaybackStats.getInstance().isAdPlaying();
	}

	public boolean isNetworkTipShown() {
		return networkTipShown;
	}

	public boolean isPortraitMode() {
		return portraitMode;
	}

	public boolean isActive() {
		// Reads activityResumed, which starts true and changes only through setActivityResumed.
		return activityResumed;
	}

	public int getBufferPercent() {
		return bufferPercent;
	}

	public void setBufferPercent(int value) {
		bufferPercent = value;
	}

	/**
	 * 0 no album yet, 1 album in, 2 play data waits for the album.
	 */
	public int getPlayDataStatus() {
		return playDataStatus;
	}

	public void setPlayDataStatus(int value) {
		playDataStatus = value;
	}

	public boolean isPlayDataReady() {
		// Only status 1 counts; 0 and 2 both give false.
		return playDataStatus == 1;
	}

	public long getLastBufferTime() {
		return lastBufferTime;
	}

	public void setLastBufferTime(long value) {
		lastBufferTime = value;
	}

	public int getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(int value) {
		historyTime = value;
	}

	public String getRealPlayUrl() {
		return realPlayUrl;
	}

	public void setRealPlayUrl(String value) {
		realPlayUrl = value;
	}
}
