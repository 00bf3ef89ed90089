package com.velreren.sdk.miniplay;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import org.teldetix.video.mini.VideoViewBuilderForMini;
import org.teldetix.video.utils.VideoViewListener;
import org.teldetix.video.vvstat.Stat;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;
import org.velreren.android.video.controllerlayer.mini.MiniPlayerLogicControl;

public class VideoMiniController {

	public String address;
	
	/**
	 * Control the player logic of the class
	 */
	public MiniPlayerLogicControl miniPlayerLogicControl;

	private static VideoMiniController mVideoData = null;

	/**
	 * Whether ts files are supported
	 */
	private boolean mSupportTs = false;

	/**
	 * Current playing address of the ts or mp4
	 */
	private boolean isTsAddr = false;

	/**
	 * Current ts file type
	 */
	private int mCurTSType = 0;

	/**
	 * The handler
	 */
	public AbstractMiniHandler mAbstractMiniHandler;

	public synchronized static VideoMiniController getInstance() {
		if (mVideoData == null)
			mVideoData = new VideoMiniController();
		return mVideoData;
	}

	private VideoMiniController() {

	}

	public void init(Context mContext, PlayExtraObject eObj,boolean mSupportTs) {

		this.mContext = mContext;
	}

	public void build(VideoViewListener listener) {

		isTsAddr = mPlayExtraObject.getPlayAddr().toLowerCase().indexOf(".m3u8") > -1;
		VideoViewBuilderForMini.getInstants().build(getPlayType(), mContext, listener);
	}
	
	public void setIsTsAddr(String address)
	{
		isTsAddr = address.toLowerCase().indexOf(".m3u8") > -1;
	}
	

	/**
	 * Call Proxy class method
	 * 
	 * @param eventid
	 *            Event ids, organized in the MiniPlayerLogicControl
	 * @param eobj
	 *            Event respond to the data of the class
	 * @param handler
	 *            Send message to the handler, the client can be notified
	 * @param params
	 *            Extra event parameters
	 */
	public void doEvent(int eventid, PlayExtraObject eobj, Handler handler,
			Object... params) {
		try {
			miniPlayerLogicControl.doEventMini(eventid, eobj, handler, params);
		} catch (Exception ignored) {

		}
	}
	
	/**
	 * Call Proxy class method
	 * 
	 * @param eventid
	 *            Event ids, organized in the MiniPlayerLogicControl
	 * @param params
	 *            Extra event parameters
	 * @return the result, or an empty string without a logic control
	 */
	public String getString(int eventid, Object... params) {
		return miniPlayerLogicControl != null ? miniPlayerLogicControl
				.getString(eventid, params) : "";
	}

	/**
	 * Release the player
	 */
	public void onVideoDestroy() {
		release();
	}
	
	public void onDestroy()
	{
		mSupportTs = false;
		mPlayExtraObject = null;
	}
	
	/**
	 * release player
	 */
	private void release() {
		VideoViewBuilderForMini.getInstants().release();
	}

	/**
	 * Empty stats data
	 */
	public void clearStat() {
		mStatObj = null;
	}

	/**
	 * Gets the current playing address of the ts or mp4
	 */
	public boolean isTsAddr() {
		return isTsAddr;
	}

	/**
	 * Whether ts files are supported
	 */
	public boolean isSupportTs() {
		return mSupportTs;
	}

	public View getVideoView() {
		return VideoViewBuilderForMini.getInstants().getVideoView();
	}

	public void setVideoPath(String videoPath) {
		VideoViewBuilderForMini.getInstants().setVideoPath(videoPath);
	}


	public void stopPlayback(boolean release) {

		VideoViewBuilderForMini.getInstants().stopPlayback(release);
	}

	public int getDuration() {
		return VideoViewBuilderForMini.getInstants().getDuration();
	}
	

	public void seekTo(int pos) {
		VideoViewBuilderForMini.getInstants().seekTo(pos);
	}

	public void start() {
		VideoViewBuilderForMini.getInstants().start();
	}

	public int getCurrentPosition() {
		return VideoViewBuilderForMini.getInstants().getCurrentPosition();
	}

	public boolean isPlaying() {
		return VideoViewBuilderForMini.getInstants().isPlaying();
	}

	public int getBufferPercentage() {
		return VideoViewBuilderForMini.getInstants().getBufferPercentage();
	}

	public void pause() {

		VideoViewBuilderForMini.getInstants().pause();
	}

	public String getVersion() {
		return VideoViewBuilderForMini.getInstants().getVersion();
	}

	public boolean toggleScreen() {
		return VideoViewBuilderForMini.getInstants().toggleScreen();
	}
	
	public String getSkipLastURL() {
		return VideoViewBuilderForMini.getInstants().getSkipLastURL();
	}
	
	
	/**
	 * Current video object
	 */
	private PlayExtraObject mPlayExtraObject;

	/**
	 * Play the context
	 */
	private Context mContext;

	private boolean flowFlag;
	/**
	 * Audiomanager media volume management
	 */
	private AudioManager mAudioManager;


	/**
	 * Playback statistics
	 */
	private Stat mStatObj;
	
	
	/**
	 * play time
	 */
	long playtime;
	
	
	public PlayExtraObject getE() {
		return mPlayExtraObject;
	}

	public void setE(PlayExtraObject eObj) {
		this.mPlayExtraObject = eObj;
	}

	public Stat getStat() {
		return mStatObj;
	}

	public void initStat(boolean isDownloaded) {
		mStatObj = new Stat(
				QYVedioLib.s_globalContext,
				miniPlayerLogicControl != null ? miniPlayerLogicControl.getString(4207) : "",
				miniPlayerLogicControl != null ? miniPlayerLogicControl.getString(4214) : "",
				mPlayExtraObject.getForStatistics(), isDownloaded ? 1 : 0);

	}

	public void setPlayerLogicControl(
			MiniPlayerLogicControl mPlayerLogicControl) {
		this.miniPlayerLogicControl = mPlayerLogicControl;
	}

	public MiniPlayerLogicControl getPlayerLogicControl() {
		return this.miniPlayerLogicControl;
	}

	public void init(Context context, MiniPlayerLogicControl agent) {
		miniPlayerLogicControl = agent;
	}

	/**
	 * Play the specified video
	 * 
	 * @param eObject
	 *            Playing the designated video of data functions
	 */
	public void play(PlayExtraObject eObject) {
		mPlayExtraObject = eObject;
		playMethod();
	}


	public void GoneImageLogo(boolean i) {
	}


	public void GoneVideo() {

	}


	public void getData() {

	}

	public void sendDataMessage(String urlData, String result) {
	}

	public static void playMethod() {
	}

	public void Main() {
		getData();
	}

	public void getAlbum(String album_id, Handler mHandler,boolean ifIgnory,Object... params) {
		if (null != mHandler)
			AlbumMiniRequest.getInstance(mContext).getAlbum(QYVedioLib.s_globalContext,
					mHandler, album_id, ifIgnory,params);
		else
			AlbumMiniRequest.getInstance(mContext).getAlbum(QYVedioLib.s_globalContext,
					mAbstractMiniHandler, album_id, ifIgnory,params);
	}


	
	
	/**
	 * Gets the current ts type, the default 0 is not ts file
	 */
	public int getCurTSType() {
		return mCurTSType;
	}

	public void setCurTSType(int mCurTSType) {
		this.mCurTSType = mCurTSType;
	}

	/**
	 * Sets the ts type from a ts type string; empty means mp4
	 */
	public void setCurTSType(String ts_type) {
		if (StringUtils.isEmpty(ts_type)) {
			mCurTSType = 1;
		} else {
			mSupportTs = true;
			if (ts_type.contains("4")) {
				mCurTSType = 4;
			} else if (ts_type.contains("128")) {
				mCurTSType = 128;
			} else if (ts_type.contains("8")) {
				mCurTSType = 8;
			} else
				mCurTSType = 16;
		}
	}


	/**
	 * Determine the decode type, using ts hard decoding where supported
	 * 
	 * @return the decode type for the current address
	 */
	public LocalPlayerLib.VIDEO_DECODE_TYPE getPlayType() {

		// any address that is not an mp4 is treated as ts
		isTsAddr = StringUtils.toStr(mPlayExtraObject != null ? mPlayExtraObject.getPlayAddr().toLowerCase() : "", "").indexOf(".mp4") == -1;

		return isTsAddr ? QYVedioLib.isSupportHWDecodeUseNative ? LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_TSHW
				: LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_TS : LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_MP4;
	}

	public boolean getFlowFlag() {
		return flowFlag;
	}

	public void setFlowFlag(boolean f) {
		flowFlag = f;
	}

	public void setVideoViewSize(int width, int height) {
		VideoViewBuilderForMini.getInstants().setVideoViewSize(width, height);
	}
}
