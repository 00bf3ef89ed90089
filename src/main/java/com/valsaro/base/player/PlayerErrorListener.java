/*
 * Forwards MediaPlayer errors to the owning SystemPlayer. It logs the codes, lets the player run
 * handleError, then returns the external errorListener's answer, or true when none is set, so the
 * error counts as handled.
 */
package com.valsaro.base.player;

import android.media.MediaPlayer;

import com.valsaro.base.log.LogManager;

/**
 * <code>PlayerErrorListener</code>监听播放器的异常事件
 * 
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final SystemPlayer player;

	PlayerErrorListener(SystemPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogManager.d("SystemPlayer", "onError, what:" + what + ", extra:" + extra);
		player.handleError();
		if (player.errorListener != null) {
			return player.errorListener.onError(player, what, extra);
		}else{
			return true;
		}
		
	}
}
