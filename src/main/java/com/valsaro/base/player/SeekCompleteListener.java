/*
 * Relays the MediaPlayer seek-complete event to the SystemPlayer's seekCompleteListener, if one is
 * set, passing the SystemPlayer rather than the raw MediaPlayer so callers only see the wrapper.
 */
package com.valsaro.base.player;

import android.media.MediaPlayer;

import com.valsaro.base.log.LogManager;

/**
 * <code>SeekCompleteListener</code>监听播放器的快进/快退事件完成
 * 
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener  {
	
	final SystemPlayer player;
	
	
	SeekCompleteListener(SystemPlayer player) {
		this.player = player;
	}
	

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogManager.d("SystemPlayer","onSeekComplete");	
		if (player.seekCompleteListener != null) {
			player.seekCompleteListener.onSeekComplete(player);
		}

	}

}
