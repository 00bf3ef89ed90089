/*
 * Links a caller's Handler to the shared VideoBuilder. onCreate builds the video view with this
 * object as its listener, after which player callbacks arrive here and are posted as messages with
 * fixed integer what codes. All playback commands and queries go straight to the same VideoBuilder
 * instance, so they depend on onCreate having built the view. Seek-complete and size-change
 * callbacks are dropped.
 */
package org.teldetix.video.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.utils.VideoBuilder;
import org.teldetix.video.utils.VideoViewListener;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

/**
 * 回调Handler：把视频控件的回调转发为Handler消息。
 */
public class PlayerController extends PlayerLogicControlEventId implements VideoViewListener {

	// private
	private Handler mHandler;
	/**
	 * Passed to VideoBuilder.build as the host activity when onCreate runs.
	 */
	private Activity mActivity;

	public PlayerController(Handler handler, Activity activity) {
		this.mHandler = handler;
		this.mActivity = activity;
	}

	public void onCreate(LocalPlayerLib.VIDEO_DECODE_TYPE mDecodeType) {
		// Registers this controller as the VideoViewListener, which is how the callback methods
		// below receive events.
		VideoBuilder.getInstants().build(mDecodeType, this.mActivity, this);
	}

	public View onDraw() {
		return VideoBuilder.getInstants().getVideoView();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percentage travels in arg1, and arg2 is always 0.
		mHandler.obtainMessage(4100, percent, 0, null)
				.sendToTarget();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mHandler.obtainMessage(4102).sendToTarget();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The handler receives what in arg1, extra in arg2 and the MediaPlayer as obj.
		mHandler.obtainMessage(4101, what, extra, mp).sendToTarget();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mHandler.obtainMessage(4098).sendToTarget();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	public void seekTo(int msec) {
		VideoBuilder.getInstants().seekTo(msec);
	}

	public void pause() {
		VideoBuilder.getInstants().pause();
	}

	public void start() {
		VideoBuilder.getInstants().start();
	}

	public void release() {
		VideoBuilder.getInstants().release();
	}

	/**
	 * 停止播放；release 为 true 时发送广告 pingback 并释放
	 */
	public void stopPlayback(boolean release) {
		// The stop happens first. Only then, and only when release is true, are ad pingbacks sent
		// and the builder released, in that order.
		VideoBuilder.getInstants().stopPlayback(release);
		if (release) {
			AdsClientController.getInstance().sendAdPingBacks();
			release();
		}
	}

	public void setVideoPath(String filePath) {
		VideoBuilder.getInstants().setVideoPath(filePath);
	}

	public void setAppendUrl(String appendUrl) {
		VideoBuilder.getInstants().setAppendUrl(appendUrl);
	}

	public int getViewWidth() {
		return VideoBuilder.getInstants().getViewWidth();
	}

	public int getViewHeight() {
		return VideoBuilder.getInstants().getViewheight();
	}

	public int getCurrentPosition() {
		return VideoBuilder.getInstants().getCurrentPosition();
	}

	public View getVideoView() {
		return VideoBuilder.getInstants().getVideoView();
	}

	public int getDuration() {
		return VideoBuilder.getInstants().getDuration();
	}

	public boolean isPlaying() {
		return VideoBuilder.getInstants().isPlaying();
	}

	public void setVideoViewSize(int width, int height) {
		VideoBuilder.getInstants().setVideoViewSize(width, height);
	}
	
	/**
	 * savePosition is passed unchanged to VideoBuilder, which decides what it does.
	 */
	public void setVideoViewSize(int width, int height, boolean savePosition) {
		VideoBuilder.getInstants().setVideoViewSize(width, height,savePosition);
	}

}
