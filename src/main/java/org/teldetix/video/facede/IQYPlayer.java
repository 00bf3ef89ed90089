/*
 * Declares the playback contract that a host screen drives. The screen attaches a video view or an
 * anchor and sets a listener. It can query size, duration and position, seek, and check whether
 * video is playing. It forwards Activity lifecycle, configuration and volume-key events so the
 * player can follow the screen's state.
 */
package org.teldetix.video.facede;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.teldetix.video.event.QYVideoPlayerCommonListener;
import org.teldetix.video.ui.QIYIVideoView;

/***
 * video项目播放接口
 *
 */
public interface IQYPlayer {
	
	int getVideoWidth();
	
	int getVideoHeight();
	
	/***
	 * 获取当前视频播放时长
	 */
	int getVideoDuration();
	
	/***
	 * 获取当前播放位置
	 */
	int getPlayProgress();
	
	void setPlayTime(int msec);
	
	/***
	 * 是否正在播放
	 */
	boolean isPlaying();
	
	/***
	 * 设置视屏播放监听器
	 */
	void setVideoPlayerListener(QYVideoPlayerCommonListener listener);
	
	/***
	 * video播放界面
	 */
	void setQYVideoview(QIYIVideoView videoView, View dragFrameLayout);
	
	/**
	 * 不能手动滑屏或者可以手动滑屏的播放，播放界面anchor
	 */
	void setQYVideoviewAnchor(ViewGroup anchor, View dragFrameLayout);
	
	/**
	 * activity生命周期onCreate
	 */
	void onLifeCycleCreate(Activity activity);
	
	/**
	 * These mirror the Activity callbacks of the same names.
	 */
	void onLifeCycleStart();
	
	void onLifeCycleResume();
	
	void onLifeCyclePause();
	
	void onLifeCycleStop();

	void onLifeCycleDesotry();
	
	/**
	 * The flag tells the implementation whether the player is full screen, so it can lay out for
	 * that mode.
	 */
	void onConfigurationChanged(boolean isPlayerFullScreen);
	
	/**
	 * 
	 * @param intent 		新的intent
	 * @return 	true:表示数据刷新  false:表示 未刷新
	 */
	boolean onLifeCycleNewIntent(Intent intent);
	
	// 音量调整
	boolean onKeyVolume(KeyEvent event);
	
}
