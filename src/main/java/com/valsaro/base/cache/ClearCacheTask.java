/*
 * Runnable that empties the owning ImageLoader's memory caches when run.
 */
package com.valsaro.base.cache;

class ClearCacheTask implements Runnable {

	final ImageLoader owner;

	ClearCacheTask(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clearCache();
	}
}
