/*
 * Holds one shared player view, chosen by decode type, and forwards playback calls to it. build
 * creates the view and wires one listener to its six callbacks, and later calls go to the most
 * recent view. Each accessor returns null, 0 or false, or does nothing, until build has run or
 * after release.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.view.View;

import org.velreren.android.coreplayer.MediaContorl;
import org.velreren.android.coreplayer.CoreVideoView;
import org.velreren.android.coreplayer.HwVideoView;
import org.velreren.android.coreplayer.VideoView2;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

/**
 * 视频view解码器选择
 * 
 */
public class VideoBuilder {
    private static VideoBuilder mVideoViewBuilder;
    private MediaContorl mMediaContorl;
    private VideoViewListener mVideoViewListener;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized VideoBuilder getInstants() {
	if (mVideoViewBuilder == null) {
	    mVideoViewBuilder = new VideoBuilder();
	}
	return mVideoViewBuilder;
    }

    /**
     * video view 创建
     * 
     * @param type
     *            解码类型
     * @param ctx
     */
    public void build(LocalPlayerLib.VIDEO_DECODE_TYPE type, Context ctx) {
	// Builds with no listener, so all six callbacks are registered as null.
	build(type, ctx, null);
    }

    /**
     * Each call replaces the previous view without stopping it, and the listener given here stays
     * in the field until removeVideoViewListener clears it.
     */
    public void build(LocalPlayerLib.VIDEO_DECODE_TYPE type, Context ctx, VideoViewListener videoViewListener) {
	// TYPE_TSHW gets HwVideoView, TYPE_TS gets VideoView2, and TYPE_MP4, TYPE_LOCAL and any other
	// type get CoreVideoView.
	switch (type) {
	case TYPE_TSHW:
	    mMediaContorl = new HwVideoView(ctx);
	    break;
	case TYPE_TS:
	    mMediaContorl = new VideoView2(ctx);
	    break;
	case TYPE_MP4:
	    mMediaContorl = new CoreVideoView(ctx);
	    break;
	case TYPE_LOCAL:
	    mMediaContorl = new CoreVideoView(ctx);
	    break;
	default:
	    mMediaContorl = new CoreVideoView(ctx);
	    break;
	}

	// The same object is registered for all six callbacks, which works because VideoViewListener
	// extends each listener interface.
	mVideoViewListener = videoViewListener;
	mMediaContorl.setOnBufferingUpdateListener(mVideoViewListener);
	mMediaContorl.setOnPreparedListener(mVideoViewListener);
	mMediaContorl.setOnErrorListener(mVideoViewListener);
	mMediaContorl.setOnCompletionListener(mVideoViewListener);
	mMediaContorl.setOnSeekCompleteListener(mVideoViewListener);
	mMediaContorl.setOnVideoSizeChangedListener(mVideoViewListener);
    }

    public void release() {
	// Only drops the reference; it does not stop playback or unregister listeners, so stopPlayback
	// and removeVideoViewListener have nothing to act on afterwards.
	mMediaContorl = null;
    }

    // 显示的view
    public View getVideoView() {
	return (mMediaContorl != null) ? mMediaContorl.getVideoView() : null;
    }

    /**
     * 增加额外的参数地址,在url变换时调用 需要在设置视频地址之前，调用
     * 
     * @param appendurl
     *            附加的参数
     */
    public void setAppendUrl(String appendurl) {
	if (mMediaContorl != null) {
	    mMediaContorl.setAppendUrl(appendurl);
	}
    }

    /**
     * 设置视频地址
     * 
     * @param videoPath
     */

    public void setVideoPath(String videoPath) {
	if (mMediaContorl != null) {
	    mMediaContorl.setVideoPath(videoPath);
	}
    }

    /**
     * 停止视频
     * 
     */
    public void stopPlayback(boolean isRemoveCallBack) {
	if (mMediaContorl != null) {
	    mMediaContorl.stopPlayback(isRemoveCallBack);
	}
    }

    /**
     * 版本
     */
    public String getVersion() {
	return (mMediaContorl != null) ? mMediaContorl.getVersion() : null;
    }

    // 横向或者纵向
    public boolean toggleScreen() {
	return (mMediaContorl != null) ? mMediaContorl.toggleScreen() : false;
    }

    /**
     * 最后访问的url地址
     */
    public String getSkipLastURL() {

	return (mMediaContorl != null) ? mMediaContorl.getSkipLastURL() : null;
    }

    // 视频时间
    public int getDuration() {
	return (mMediaContorl != null) ? mMediaContorl.getDuration() : 0;
    }

    // seek时间
    public void seekTo(int time) {
	if (mMediaContorl != null) {
	    mMediaContorl.seekTo(time);
	}
    }

    public void start() {
	if (mMediaContorl != null) {
	    mMediaContorl.start();
	}
    }

    // 当前播放时间
    public int getCurrentPosition() {
	return (mMediaContorl != null) ? mMediaContorl.getCurrentPosition() : 0;
    }

    // 是否播放
    public boolean isPlaying() {
	return (mMediaContorl != null) ? mMediaContorl.isPlaying() : false;
    }

    // 缓冲百分比
    public int getBufferPercentage() {
	return (mMediaContorl != null) ? mMediaContorl.getBufferPercentage() : 0;
    }

    public void pause() {
	if (mMediaContorl != null) {
	    mMediaContorl.pause();
	}
    }

    public void removeVideoViewListener() {
	// Clearing the field first means null is passed to each setter, which unregisters all six
	// callbacks from the current view.
	mVideoViewListener = null;
	if (mMediaContorl != null) {
	    mMediaContorl.setOnBufferingUpdateListener(mVideoViewListener);
	    mMediaContorl.setOnPreparedListener(mVideoViewListener);
	    mMediaContorl.setOnErrorListener(mVideoViewListener);
	    mMediaContorl.setOnCompletionListener(mVideoViewListener);
	    mMediaContorl.setOnSeekCompleteListener(mVideoViewListener);
	    mMediaContorl.setOnVideoSizeChangedListener(mVideoViewListener);
	}
    }

    // 获得视频Width
    public int getViewWidth() {
	return (mMediaContorl != null) ? mMediaContorl.getViewWidth() : 0;
    }

    // 获得视频高度
    public int getViewheight() {
	return (mMediaContorl != null) ? mMediaContorl.getViewHeight() : 0;
    }

    public void setVideoViewSize(int width, int height) {
	if (mMediaContorl != null) {
	    mMediaContorl.setVideoViewSize(width, height);
	}
    }

    public void setVideoViewSize(int width, int height, boolean isInit) {
	if (mMediaContorl != null) {
	    mMediaContorl.setVideoViewSize(width, height, isInit);
	}
    }

}
