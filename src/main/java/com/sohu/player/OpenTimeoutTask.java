/*
 * Fires when setDataSource has not returned in time and routes the stall through the player's
 * onError handler, with no MediaPlayer.
 */
package com.sohu.player;

import com.valsaro.base.log.LogManager;

import java.util.TimerTask;

class OpenTimeoutTask extends TimerTask {
	final OpenThread openThread;

	OpenTimeoutTask(OpenThread openThread) {
		this.openThread = openThread;
	}

	@Override
	public void run() {
		LogManager.i("SplendidPlayer", "setDataSource onError");
		openThread.player.onError(null, 0, 0);
	}
}
