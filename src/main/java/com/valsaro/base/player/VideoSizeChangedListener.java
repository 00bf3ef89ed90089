/*
 * Passes each video-size change from MediaPlayer to two optional SystemPlayer hooks:
 * videoSizeChangedCallback first, then videoSizeChangedListener. Both receive the SystemPlayer and
 * the new width and height, and either one is skipped when null.
 */
package com.valsaro.base.player;

import android.media.MediaPlayer;

import com.valsaro.base.log.LogManager;

/**
 * <code>VideoSizeChangedListener</code>监听播放器的分辨率变化事件。
 * 
 */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final SystemPlayer player;
	VideoSizeChangedListener(SystemPlayer player) {
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogManager.d("SystemPlayer", "onVideoSizeChanged, width:" + width + ", height:" + height);
		if (player.videoSizeChangedCallback != null) {
			player.videoSizeChangedCallback.onVideoSizeChanged(player, width, height);
		}
		if (player.videoSizeChangedListener != null) {
			player.videoSizeChangedListener.onVideoSizeChanged(player, width, height);
		}		
	}
}
