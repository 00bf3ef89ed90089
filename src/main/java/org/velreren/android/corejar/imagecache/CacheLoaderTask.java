/*
 * Runnable that indexes a DiskCache's existing boot image files on a background thread.
 */
package org.velreren.android.corejar.imagecache;

class CacheLoaderTask implements Runnable {
	final DiskCache owner;

	CacheLoaderTask(DiskCache saver) {
		this.owner = saver;
	}

	public void run() {
		owner.loadExistingFiles();
	}
}
