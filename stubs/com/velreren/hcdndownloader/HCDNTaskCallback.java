package com.velreren.hcdndownloader;

/**
 * Stand-in for the callbacks of the native HCDN downloader SDK (see HCDNDownloaderCreator).
 */
public interface HCDNTaskCallback {
	void OnComplete(HCDNDownloaderTask task);

	void OnError(HCDNDownloaderTask task, int error);

	void OnProcess(HCDNDownloaderTask task, long total, long complete);

	void OnStartTaskSuccess(HCDNDownloaderTask task);
}
