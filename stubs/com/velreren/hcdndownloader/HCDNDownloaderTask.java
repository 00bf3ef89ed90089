package com.velreren.hcdndownloader;

/**
 * Stand-in for one task of the native HCDN downloader SDK (see HCDNDownloaderCreator, which
 * never creates one here).
 */
public class HCDNDownloaderTask {
	private HCDNTaskCallback callback;

	public void RegisterTaskCallback(HCDNTaskCallback callback) {
		this.callback = callback;
	}

	public boolean Start() {
		return false;
	}

	public boolean Stop(int flag) {
		return true;
	}

	public long GetSpeed(int unit) {
		return 0;
	}

	public long GetDownloadSize() {
		return 0;
	}

	public long GetFileSize() {
		return 0;
	}
}
