/*
 * Timer task scheduled around the player reset in media_close; when it fires it only writes a log
 * entry.
 */
package com.sohu.player;

import com.valsaro.base.log.LogManager;

import java.util.TimerTask;

class CloseTimeoutTask extends TimerTask {

	final SplendidPlayer player;

	CloseTimeoutTask(SplendidPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		LogManager.i("SplendidPlayer", "mediaPlayerStartCloseTimer time out");
	}

}
