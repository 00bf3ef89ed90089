package org.velreren.android.video.controllerlayer.appdownload;

import java.util.Map;

/**
 * The background queue that runs the app downloads started from ads, one thread per apk, keyed by
 * the download address.
 */
public interface ISingleBackgroundDownloadAppTask {

	int addOrUpdateDownloadObject(DownloadAppThread task);

	Map<String, DownloadAppThread> getRunningList();

	boolean isScanThreadCanStart();

	void startScanThread();

	void onTaskDestory();
}
