/*
 * Fires when prepare has not completed before PREPARE_TIME_OUT and reports an open-failed error
 * with value 3, unless an error was already sent.
 */
package com.sohu.player;

import com.valsaro.base.log.LogManager;

import java.util.TimerTask;

class PrepareTimeoutTask extends TimerTask {
	final SplendidPlayer player;

	PrepareTimeoutTask(SplendidPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		LogManager.i("SplendidPlayer", "media_prepare timeout onError");
		SplendidPlayer.TeaSysPlayerNotifyJava(SplendidPlayer.mEventError, 0, 3);
	}

}
