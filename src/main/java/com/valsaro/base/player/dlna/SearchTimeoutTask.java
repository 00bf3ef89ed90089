/*
 * Runs once on the Timer thread, stops the search, then cancels its timer.
 */
package com.valsaro.base.player.dlna;

import java.util.TimerTask;

class SearchTimeoutTask extends TimerTask {
	
	final DeviceSearcher searcher;
	
	SearchTimeoutTask(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void run() {
		searcher.stopSearch();
		searcher.timer.cancel();	
	}
}
