/*
 * Starts the DLNA control point on its own thread so the caller of startSearch does not wait; the
 * start result is only logged and exceptions are printed.
 */
package com.valsaro.base.player.dlna;

import com.valsaro.base.log.LogManager;

class SearchRunnable implements Runnable {
	
	final DeviceSearcher searcher;
	
	SearchRunnable(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void run() {
		LogManager.d("dlna", "searchDevice begin");
		try {
			boolean searchResult = searcher.controlPoint.start();
			LogManager.e("dlna", "searchDevice searchResult: " + searchResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
