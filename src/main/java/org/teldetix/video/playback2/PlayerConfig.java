/*
 * Holds the play settings of the current video (ids, url, title, rate, size, positions, volume and
 * mode flags) in one lazily created shared instance. Values pass through plain accessors with no
 * validation. The only computed members are the three screen-size methods: they read the system
 * display metrics on each call and sort the two sides by length, so the answer does not depend on
 * orientation. reset restores a subset of the fields; the rest survive it.
 */
package org.teldetix.video.playback2;

import org.teldetix.video.playback.DownloadEntryPoint;
import org.teldetix.video.playback.PlaySource;

public class PlayerConfig {

	private static PlayerConfig instance;

	private int sourceType;
	private int ratio;

	private boolean autoNext = false;
	private PlaySource playMode = PlaySource.BaseLine;

	private String vid;
	private String albumId;
	private String playUrl;
	private String title;
	private int sizeCode;
	private int width, height, bitrate;
	/**
	 * Kept as a string; both the initialiser and reset set it to "4".
	 */
	private String rate ="4";

	private boolean autoPlay = true;
	/**
	 * Public, starting at 2, and separate from PlaybackSession's own speed. Code can write the
	 * field directly, bypassing setSpeed.
	 */
	public int speed = 2;
	private int index = 0;
	private boolean fullScreen = false,paused=false,locked = false,muted=false;
	private int channelId,quality= 0,volume=0,duration=0,position=0;
	private boolean prepared=false;
	private int retry =0,errorCode=0;

	/**
	 * Starts at -1, and reset does not change it.
	 */
	private int startPosition = -1;
	private DownloadEntryPoint clientStatus=DownloadEntryPoint.CLIENT_IN_NO_DOWNLOAD_UI;

	public int getVolume() {
		// Returns 0 until setVolume has been called.
		return volume;
	}
	private int lastPosition = 0;
	private int seekPosition = 0;

	private boolean completed;


	public PlayerConfig() {
		super();
	}

	public static synchronized PlayerConfig getInstance() {
		if (instance == null)
			instance = new PlayerConfig();
		return instance;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int value) {
		bitrate = value;
	}

	public void setPlayMode(PlaySource mode) {
		playMode = mode;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int type) {
		sourceType = type;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int r) {
		ratio = r;
	}

	public void reset() {
		// Only sourceType, ratio, locked, paused, autoNext, lastPosition, seekPosition, bitrate,
		// vid, playUrl, clientStatus, rate and adShown are restored. albumId, title, autoPlay,
		// speed, index, fullScreen, position, duration, width, height, startPosition, playMode,
		// completed and the whole later block keep their values.
		sourceType = 0;
		ratio = 0;
		locked = false;
		paused = false;
		autoNext = false;
		lastPosition = 0;
		seekPosition = 0;
		bitrate=0;
		vid =null;
		playUrl=null;
		clientStatus = DownloadEntryPoint.CLIENT_IN_NO_DOWNLOAD_UI;
		rate="4";
		adShown=false;
	}

	/**
	 * Although it is declared after reset, it is initialised to false when the object is built,
	 * like every other field.
	 */
	private boolean adShown=false;

	public void setAdShown(boolean shown) {
		this.adShown=shown;
	}

	public boolean getAdShown() {
		return adShown;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String id) {
		vid = id;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String id) {
		albumId = id;
	}

	public void setWidth(int w){
		width=w;
	}

	public void setHeight(int h){
		height=h;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rt) {
		rate = rt;
	}

	public void setIndex(int value){
		index=value;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int id) {
		channelId = id;
	}

	public void setSizeCode(int sCode){
		sizeCode = sCode;
	}
	public boolean getAutoNext() {
		return autoNext;
	}

	public void setAutoNext(boolean value) {
		autoNext = value;
	}

	public void setLastPosition(int value) {
		lastPosition = value;
	}

	public boolean getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean value) {
		autoPlay = value;
	}

	public PlaySource getPlayMode() {
		return playMode;
	}

	public void setDuration(int value){
		duration=value;
	}

	public int getDuration(){
		return duration;
	}

	public void setStartPosition(int pos) {
		startPosition = pos;
	}

	public int getStartPosition() {
		return startPosition;
	}


	public int getPosition() {
		return position;
	}

	public void setPosition(int pos){
		position=pos;
	}
	public DownloadEntryPoint getClientStatus() {
		return clientStatus;
	}

	public void setClientStatus(DownloadEntryPoint status) {
		clientStatus = status;
	}

	public void setPlayUrl(String url) {
		playUrl = url;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle(){
		return title;
	}

	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
	public boolean getFullScreen(){
		return fullScreen;
	}

	public void setFullScreen(boolean value){
		fullScreen = value;
	}

	public int getSizeCode(){
		return sizeCode;
	}

	public void setSpeed(int value){
		speed = value;
	}

	public int getSpeed(){
		return speed;
	}

	public void setVolume(int value){
		volume=value;
	}

	public void setQuality(int value){
		quality = value;
	}

	public int getQuality(){
		return quality;
	}

	public int getIndex() {
		return index;
	}

	public void setPaused(boolean b) {
		paused=b;
	}

	public boolean getPaused() {
		return paused;
	}

	public boolean getCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean getPrepared() {
		return prepared;
	}

	public void setRetry(int r) {
		retry=r;
	}

	public int getRetry() {
		return retry;
	}

	public void setErrorCode(int code){
		errorCode = code;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public void setSeekPosition(int pos) {
		seekPosition=pos;
	}

	public int getSeekPosition() {
		return seekPosition;
	}

	// Play settings read and written by VideoPlayer.
	private int cacheLevel, continuousCount, continuousDuration, downloadRequest, entryMode, pendingRate = -1, pushFlag;
	private boolean needNotifyExit, pausedBeforePrepare, simpleMode, firstPlay, preloadPlayed;

	public int getCacheLevel() {
		return cacheLevel;
	}

	public int getContinuousCount() {
		return continuousCount;
	}

	public void setContinuousCount(int value) {
		continuousCount = value;
	}

	public int getContinuousDuration() {
		return continuousDuration;
	}

	public void setContinuousDuration(int value) {
		continuousDuration = value;
	}

	public int getDownloadRequest() {
		return downloadRequest;
	}

	public void setDownloadRequest(int value) {
		downloadRequest = value;
	}

	public int getEntryMode() {
		return entryMode;
	}

	public boolean isNeedNotifyExit() {
		return needNotifyExit;
	}

	public boolean isPausedBeforePrepare() {
		return pausedBeforePrepare;
	}

	public void setPausedBeforePrepare(boolean value) {
		pausedBeforePrepare = value;
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}

	public void setFirstPlay(boolean value) {
		firstPlay = value;
	}

	public void setPendingRate(int value) {
		pendingRate = value;
	}

	public void setPreloadPlayed(boolean value) {
		preloadPlayed = value;
	}

	public void setPushFlag(int value) {
		pushFlag = value;
	}

	/**
	 * The long side of the screen: the video width in landscape.
	 */
	public int getScreenWidth() {
		// Uses the system resources' display metrics rather than an activity's. For a 1080 by 2340
		// display this returns 2340 in either orientation.
		android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public int getScreenHeight() {
		android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
		// The shorter side: for the same 1080 by 2340 display this returns 1080.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * The short side of the screen: the video width in portrait.
	 */
	public int getPortraitWidth() {
		// Same value as getScreenHeight, for example 1080.
		return getScreenHeight();
	}
}
