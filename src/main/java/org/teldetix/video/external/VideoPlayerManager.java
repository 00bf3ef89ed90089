/*
 * Keeps one process-wide PlayerControl chosen by player type and forwards playback calls to it,
 * returning 0, false, null or an empty string while no player exists. initPlayer builds the
 * player, wires every callback to one PlayerListener and registers that listener with
 * PpsPlayController; release tears the player down and unregisters. For PPS_FFMPEG_PFV a
 * replacement player can be built and given a path ahead of time with initReplacementPlayer and
 * setReplacementVideoPath. The next initPlayer of that type adopts it and makes the following
 * setVideoPath call skip once.
 */
package org.teldetix.video.external;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.iqiyi.player.nativemediaplayer.WhiteList;

import org.teldetix.video.playback3.PpsPlayController;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.utils.DynamicLoadUtil;
import org.velreren.android.coreplayer.CoreVideoView;
import org.velreren.android.coreplayer.HwVideoView;
import org.velreren.android.coreplayer.NativePlayer;
import org.velreren.android.coreplayer.PlayerControl;
import org.velreren.android.coreplayer.VideoPlayerView;
import org.velreren.android.coreplayer.VideoView2;

/**
 * 播放器管理 - 单例
 *
 */
public class VideoPlayerManager {
	private static final String TAG = VideoPlayerManager.class.getSimpleName();

	private static VideoPlayerManager instance;

	/**
	 * Null before initPlayer and after release; every forwarding method checks it, so calls made
	 * then are dropped.
	 */
	private PlayerControl currentPlayer;

	//播放器监听类
	private PlayerListener playerListener;

	/**
	 * 预先构造的后台播放器，用于替换当前播放器
	 */
	private PlayerControl replacementPlayer;

	/**
	 * 下次是否需要设置videoPath
	 * 替换为预先构造的后台播放器后为false，跳过一次设置
	 */
	private boolean needSetPath = true;

	/**
	 * 获取单例
	 * @return 播放器管理类
	 */
	public synchronized static VideoPlayerManager getInstance() {
		if (instance == null) {
			instance = new VideoPlayerManager();
		}
		return instance;
	}

	/**
	 * 发送广告类命令
	 * @param ad_type
	 * @param param
	 * @return
	 */
	public String sendAdCommand(ADCommand ad_type, String param){
		AppLog.debug("qiyippsplay", "广告command： ad_type = " + ad_type + "param = " + param);
		// With no player the command is not sent and an empty string is returned.
		return currentPlayer == null ? "" : currentPlayer.adCommand(ad_type, param);
	}
	/**
	 * seek到指定位置
	 * @param position
	 */
	public void seekTo(int position) {
		if (currentPlayer != null) {
			currentPlayer.seekTo(position);
		}
	}

	/**
	 * 设置当前视频播放区域
	 * @param width
	 * @param height
	 */
	public void setVideoViewSize(int width, int height) {
		if (currentPlayer != null) {
			currentPlayer.setVideoViewSize(width, height);
		}
	}

	/**
	 * 视频无缝起播
	 * @param wait_time
	 * @param flag
	 * @param pos
	 * @param nextfile
	 */
	public void startSeamless(int wait_time, int flag,
			int pos, String nextfile){
		if(currentPlayer != null){
			currentPlayer.startSeamless(wait_time, flag, pos , nextfile);
		}
	}
	
	/**
	 * 设置当前视频播放区域
	 * @param width
	 * @param height
	 * @param reset  强制重新设置大小
	 */
	public void setVideoViewSizeForced(int width, int height, boolean reset) {
		if (currentPlayer != null) {
			currentPlayer.setVideoViewSize(width, height, reset);
		}
	}

	/**
	 * 设置当前视频播放区域(设置传屏区域)
	 * @param rect
	 */
	public void setHWVideoRenderArea(Bundle rect){
		if(currentPlayer != null){
			currentPlayer.setHWVideoRenderArea(rect);
		}
	}

	/**
	 * 设置下一次播放信息
	 * @param info
	 */
	public void setNextMovieInfo(MovieInitParams info) {
		AppLog.debug("qiyippsplay", "VideoBuilder: setNextPlayInfo: ");
		if (currentPlayer != null) {
			currentPlayer.setNextMovieInfo(info);
		}
	}

	/**
	 * 登陆
	 * @param authinfo
	 */
	public void login(UserInfo authinfo) {
		if (currentPlayer != null) {
			currentPlayer.Login(authinfo);
		}
	}

	/**
	 * 设置视频地址
	 * @param path 视频地址
	 */
	public void setVideoPath(String path) {
		AppLog.debug("qiyippsplay", TAG, "是否需要设置播放地址 isNeedSetPath = " + needSetPath + "; videoPath = " + path);
		//已替换为预先构造的后台播放器时，跳过本次设置
		if(!needSetPath){
			needSetPath = true;
		}else{
			if (currentPlayer != null) {
				currentPlayer.setVideoPath(path);
			}
		}		
	}

	/**
	 * A null playerType returns before any field changes, leaving the previous player and listener
	 * in place. Any other type replaces currentPlayer with a newly built or adopted instance; this
	 * method does not release the previous one, release does that.
	 */
	public void initPlayer(PlayerType2 playerType, Context context, PlayerListener playerListener) {
		AppLog.debug("qiyippsplay", TAG, " type = " + playerType);
		if (playerType == null) {
			return;
		}
		switch (playerType) {
			case QIYI_TS:
				// DynamicLoadUtil.checkPlayCore decides between the dedicated view and the generic
				// VideoPlayerView; the fallback sets the hardware flag itself, false here and true
				// for QIYI_TS_HARDWARE.
				if (DynamicLoadUtil.checkPlayCore()) {
					currentPlayer = new VideoView2(context);
				} else {
					currentPlayer = new VideoPlayerView(context);
					currentPlayer.setHardWareFlag(false);
				}
				break;
			case QIYI_TS_HARDWARE:
				if (DynamicLoadUtil.checkPlayCore()) {
					currentPlayer = new HwVideoView(context);
				} else {
					currentPlayer = new VideoPlayerView(context);
					currentPlayer.setHardWareFlag(true);
				}
				break;
			case WANGNENG:
				currentPlayer = new VideoPlayerView(context);
				// Hardware decoding for this type follows the global
				// QYVideoLib.isSupportHWDecodeUseNative setting.
				currentPlayer.setHardWareFlag(QYVideoLib.isSupportHWDecodeUseNative);
				break;
			case PPS_FFMPEG_PFV:
				// 如果提前构造好还直接采用替换
				if (replacementPlayer == null) {
					AppLog.debug("qiyippsplay", TAG, "ppsHardware 没有已经构造好的后台对象");
					currentPlayer = new VideoPlayerView(context);
					currentPlayer.setHardWareFlag(QYVideoLib.isSupportHWDecodeUseNative);
				} else {
					AppLog.debug("qiyippsplay", TAG, "ppsHardware 存在已经构造好的后台播放对象，直接替换");
					// Adopting the prepared player clears its OnDoingPrepareAsyncListener and the
					// replacement slot, so a replacement is used at most once, and marks the next
					// setVideoPath to be skipped.
					needSetPath = false;
					currentPlayer = replacementPlayer;
					replacementPlayer.setOnDoingPrepareAsyncListener(null);
					replacementPlayer = null;
				}
				break;
			case BIGCORE_HIGH:
				AppLog.info("qiyippsplay", "开始构建大播放内核 高端机播放对象 WhiteList.codec_type:" + WhiteList.codec_type);
				// 大播放构建
				currentPlayer = NativePlayer.getInstants(context, playerListener);
				if(AppLog.isDebug()){
					// 调试模式下提示大播放内核解码方式
					if(WhiteList.codec_type == 3 || WhiteList.codec_type == 4){
						PromptDialogs.toast2(context, "大播放内核硬解");
					}else if(WhiteList.codec_type == 0){
						PromptDialogs.toast2(context, "大播放内核软解");
					}
				}
				break;
			case BIGCORE_LOCAL:
				AppLog.info("qiyippsplay", "开始构建大播放内核 离线播放对象");
				// Both branches build the same NativePlayer; codec_type 1 only changes the log
				// line.
				if(WhiteList.codec_type == 1) {
					AppLog.info("qiyippsplay", "开始构建大播放内核 离线低端机播放对象");
					currentPlayer = NativePlayer.getInstants(context, playerListener);
				}else{
					// 大播放离线构建
					currentPlayer = NativePlayer.getInstants(context, playerListener);
				}
				break;
			case BIGCORE_LOW:
				AppLog.info("qiyippsplay", "开始构建大播放内核低端机播放对象");
				currentPlayer = NativePlayer.getInstants(context, playerListener);
				break;
			case PPS_LOCALSERVER_F4V:
				// localserver对象构建
				currentPlayer = new VideoPlayerView(context);
				currentPlayer.setHardWareFlag(false);
				break;
			// Any type not listed above, including enum values added later, falls back to
			// CoreVideoView.
			default:
				currentPlayer = new CoreVideoView(context);
				break;
		}
		// Every branch above assigns currentPlayer, so these setters never see null. The
		// doing-prepare-async listener is not set here, only on the replacement player.
		this.playerListener = playerListener;
		currentPlayer.setOnBufferingUpdateListener(this.playerListener);
		currentPlayer.setOnPreparedListener(this.playerListener);
		currentPlayer.setOnErrorListener(this.playerListener);
		currentPlayer.setOnCompletionListener(this.playerListener);
		currentPlayer.setOnSeekCompleteListener(this.playerListener);
		currentPlayer.setOnVideoSizeChangedListener(this.playerListener);
		currentPlayer.setOnInfoListener(this.playerListener);
		PpsPlayController.getInstance().registerListeners(this.playerListener);
	}

	/**
	 * 大播放专用
	 * 
	 * 设置视频地址
	 * 
	 * @param info {@link PlayerObjectForBigCore}
	 */
	public void setVideoPathForBigCore(PlayerObjectForBigCore info) {

		AppLog.error("qiyippsplay", "VideoBuilder: setVideoPath: info = " + info);
		// Passes the whole PlayerObjectForBigCore to the player instead of a string path, and
		// ignores needSetPath.
		if (currentPlayer != null) {
			currentPlayer.setVideoPath(info);
		}
	}

	/**
	 * 停止播放
	 * @param isSerailPause
	 */
	public void stopPlayback(boolean isSerailPause) {
		if (currentPlayer != null) {
			currentPlayer.stopPlayback(isSerailPause);
		}
	}

	public BitStream[] getBitStreams(AudioTrackLanguage audioLangType) {
		if (currentPlayer != null) {
			return currentPlayer.GetBitStreams(audioLangType);
		}
		// Null, not an empty array, when there is no player.
		return null;
	}

	/**
	 * 释放所有资源
	 */
	public void release() {
		if (currentPlayer != null) {
			currentPlayer.release(true);
		}
		// Listeners are unregistered even when there was no player; replacementPlayer and
		// needSetPath are left as they are.
		currentPlayer = null;
		PpsPlayController.getInstance().unregisterListeners();
	}

	/**
	 * 切换码流
	 */
	public void changeRate(int rate) {
		if (currentPlayer != null) {
			currentPlayer.changeRate(rate);
		}
	}

	/**
	 * @param path
	 * 设置后台播放地址
	 */
	public void setReplacementVideoPath(String path) {
		if(replacementPlayer != null){
			// Does nothing unless initReplacementPlayer built a player first.
			replacementPlayer.setVideoPathForReplace(path);
		}
	}

	/**
	 * @param playerType
	 * @param context
	 * @param playerListener
	 * @return void
	 * 初始化一个后台播放对象
	 */
	public void initReplacementPlayer(PlayerType2 playerType, Context context, PlayerListener playerListener) {
		AppLog.debug("qiyippsplay", TAG, " type = " + playerType);
		// Only PPS_FFMPEG_PFV gets a replacement player; other types are ignored. An existing
		// replacement is reused and its listeners are set again on each call, and
		// this.playerListener is overwritten while the current player keeps the listener it was
		// given earlier.
		if(PlayerType2.PPS_FFMPEG_PFV == playerType){
			if (replacementPlayer == null) {
				replacementPlayer = new VideoPlayerView(context);
				// Unlike the PPS_FFMPEG_PFV path in initPlayer, which follows
				// isSupportHWDecodeUseNative, the replacement always enables hardware decoding.
				replacementPlayer.setHardWareFlag(true);
			}
			this.playerListener = playerListener;
			replacementPlayer.setOnBufferingUpdateListener(this.playerListener);
			replacementPlayer.setOnPreparedListener(this.playerListener);
			replacementPlayer.setOnErrorListener(this.playerListener);
			replacementPlayer.setOnCompletionListener(this.playerListener);
			replacementPlayer.setOnSeekCompleteListener(this.playerListener);
			replacementPlayer.setOnVideoSizeChangedListener(this.playerListener);
			replacementPlayer.setOnInfoListener(this.playerListener);
			// This listener is set only on replacements, and initPlayer clears it when adopting
			// one.
			replacementPlayer.setOnDoingPrepareAsyncListener(this.playerListener);
			PpsPlayController.getInstance().registerListeners(this.playerListener);
		}
	}

	/**
	 * 暂停播放
	 * @param b
	 */
	public void pause(boolean b) {
		if (currentPlayer != null) {
			currentPlayer.pause(b);
		}
	}

	/**
	 * 外部获取currentPlayer view对象
	 */
	public View getVideoView() {
		return (null != currentPlayer) ? currentPlayer.getVideoView() : null;
	}

	public void preloadNextEpisode(String password) {

		AppLog.debug("qiyippsplay", "低端机预加载下集 ");
		if (currentPlayer != null) {
			// Calls the String overload of setNextMovieInfo, separate from the MovieInitParams one
			// used by setNextMovieInfo above.
			currentPlayer.setNextMovieInfo(password);
		}
	}

	public int getDuration() {
		if (currentPlayer != null) {
			return currentPlayer.getDuration();
		}
		return 0;
	}

	public void initData() {
		if (currentPlayer != null) {
			currentPlayer.initData();
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		if (currentPlayer != null) {
			currentPlayer.start();
		}
	}

	/**
	 * 当前播放位置
	 */
	public int getCurrentPosition() {
		if (currentPlayer != null) {
			return currentPlayer.getCurrentPosition();
		}
		return 0;
	}

	public boolean isPlaying() {
		if (currentPlayer != null) {
			return currentPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * 暂停播放
	 */
	public void pausePlayback() {
		if (currentPlayer != null) {
			currentPlayer.pause();
		}
	}

	/**
	 * 获取当前控件宽度
	 */
	public int getViewWidth() {
		if (currentPlayer != null) {
			return currentPlayer.getViewWidth();
		}
		return 0;
	}

	/**
	 * 获取当前控件高度
	 */
	public int getViewHeight() {
		if (currentPlayer != null) {
			return currentPlayer.getViewHeight();
		}
		return 0;
	}

	public void startVideo() {
		AppLog.error("qiyippsplay", "VideoBuilder: startVideo: ");
		if (currentPlayer != null) {
			currentPlayer.startVideo();
		}
	}

	public int getAdsTimeLength(){
		return currentPlayer == null ? 0 : currentPlayer.getAdsTimeLength();
	}

	/**
	 * 休眠播放器
	 */
	public void sleepPlayer (){
		if(currentPlayer != null){
			currentPlayer.SleepPlayer();
		}
	}

	/**
	 * 唤醒播放器
	 */
	public void wakeupPlayer(){
		if(currentPlayer != null){
			currentPlayer.WakeupPlayer();
		}
	}
}
