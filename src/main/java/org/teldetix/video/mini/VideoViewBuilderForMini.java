/*
 * Keeps one shared MediaContorl video view and forwards playback calls to it. build or
 * getMediaContorl creates the concrete view and replaces the one held before. build and
 * setVideoViewListener attach one listener to the buffering, prepared, error, completion and
 * seek-complete events. Most forwarding methods use the held view without a null check, so build
 * or getMediaContorl must run first and none may follow release. Only getVideoView, pause,
 * setVideoViewSize and setVideoViewListener tolerate a null view.
 */
package org.teldetix.video.mini;

import android.content.Context;
import android.view.View;

import org.teldetix.video.utils.VideoViewListener;
import org.velreren.android.coreplayer.MediaContorl;
import org.velreren.android.coreplayer.CoreVideoView;
import org.velreren.android.coreplayer.HwVideoView;
import org.velreren.android.coreplayer.VideoView2;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

public class VideoViewBuilderForMini {

	private static VideoViewBuilderForMini mVideoViewBuilder = null;

	private VideoViewListener mVideoViewListener;
	public MediaContorl mMediaContorl;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards; release
	 * clears only the view, not this instance.
	 */
	public static VideoViewBuilderForMini getInstants() {
		if (mVideoViewBuilder == null) {
			mVideoViewBuilder = new VideoViewBuilderForMini();
		}

		return mVideoViewBuilder;
	}

	/**
	 * Unlike build, this attaches no listeners: true gives a VideoView2, false a CoreVideoView,
	 * and either replaces the held view.
	 */
	public MediaContorl getMediaContorl(boolean isTs, Context mContext) {
		if (isTs) {
			mMediaContorl = new VideoView2(mContext);
		} else {
			mMediaContorl = new CoreVideoView(mContext);
		}

		return mMediaContorl;
	}

	public void build(LocalPlayerLib.VIDEO_DECODE_TYPE type, Context mContext) {
		// Passes a null listener, so all five callbacks of the new view are set to null.
		build(type, mContext, null);
	}

	public void build(LocalPlayerLib.VIDEO_DECODE_TYPE type, Context mContext, VideoViewListener ls) {

		switch (type) {
		case TYPE_TSHW:
			mMediaContorl = new HwVideoView(mContext);
			break;
		case TYPE_TS:
			mMediaContorl = new VideoView2(mContext);
			break;
		case TYPE_MP4:
		// TYPE_MP4 and any type not listed above fall through to CoreVideoView.
		default:
			mMediaContorl = new CoreVideoView(mContext);
			break;
		}
		// One listener object receives all five callbacks, so VideoViewListener must implement
		// each of those listener types.
		mVideoViewListener = ls;
		mMediaContorl.setOnBufferingUpdateListener(mVideoViewListener);
		mMediaContorl.setOnPreparedListener(mVideoViewListener);
		mMediaContorl.setOnErrorListener(mVideoViewListener);
		mMediaContorl.setOnCompletionListener(mVideoViewListener);
		mMediaContorl.setOnSeekCompleteListener(mVideoViewListener);
	}

	public void release() {

		// Only drops the reference; playback is not stopped here.
		mMediaContorl = null;
	}

	public View getVideoView() {

		return null != mMediaContorl ? mMediaContorl.getVideoView() : null;
	}

	public void setVideoPath(String videoPath) {

		mMediaContorl.setVideoPath(videoPath);
	}

	public void setMiniAppendUrl(String videoPath) {

		mMediaContorl.setAppendUrl(videoPath);
	}

	public void stopPlayback(boolean isRemoveCallBack) {

		mMediaContorl.stopPlayback(isRemoveCallBack);
	}

	public String getVersion() {

		return mMediaContorl.getVersion();
	}

	public boolean toggleScreen() {

		return mMediaContorl.toggleScreen();
	}

	public String getSkipLastURL() {

		return mMediaContorl.getSkipLastURL();
	}

	public int getDuration() {

		return mMediaContorl.getDuration();
	}

	public void seekTo(int pos) {

		mMediaContorl.seekTo(pos);
	}

	public void start() {

		mMediaContorl.start();
	}

	public int getCurrentPosition() {

		return mMediaContorl.getCurrentPosition();
	}

	public boolean isPlaying() {

		return mMediaContorl.isPlaying();
	}

	public int getBufferPercentage() {

		return mMediaContorl.getBufferPercentage();
	}

	public void pause() {

		if (mMediaContorl != null) {

			mMediaContorl.pause();
		}
	}

	public void removeVideoViewListener() {

		// Clears only the stored field, and the listeners already set on the view stay attached.
		mVideoViewListener = null;
	}

	public void setVideoViewListener(VideoViewListener mVideoViewListener) {

		this.mVideoViewListener = mVideoViewListener;
		// With no view yet, the listener is only stored and is not applied by a later
		// getMediaContorl, while build overwrites it with its own argument.
		if (mMediaContorl != null) {
			mMediaContorl.setOnBufferingUpdateListener(mVideoViewListener);
			mMediaContorl.setOnPreparedListener(mVideoViewListener);
			mMediaContorl.setOnErrorListener(mVideoViewListener);
			mMediaContorl.setOnCompletionListener(mVideoViewListener);
			mMediaContorl.setOnSeekCompleteListener(mVideoViewListener);
		}
	}

	public void setVideoViewSize(int w, int h) {

		if (mMediaContorl != null) {

			mMediaContorl.setVideoViewSize(w, h);
		}
	}
}
