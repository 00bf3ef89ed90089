/*
 * Fires when a buffering period outlasts its timeout; if the player is still buffering, it stops
 * position polling and reports one error with value 3.
 */
package com.sohu.player;

import com.valsaro.base.log.LogManager;

import java.util.TimerTask;

class BufferingTimeoutTask extends TimerTask {
	final SplendidPlayer player;

	BufferingTimeoutTask(SplendidPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		LogManager.i("SplendidPlayer", "mediaPlayerStartBuffering time out");
		if (player.bufferingOnPlaying) {
			player.stopPositionTimerTask();
			SplendidPlayer.TeaSysPlayerNotifyJava(SplendidPlayer.mEventError, 0, 3);
		}
	}

}
