/*
 * Background download list that the task manager drives. It reads getRunningList to pick the next
 * object, calls notifyUnlocking after starting a task, and moves finished objects with
 * removeDownloadObjectFromDownloadList and updateFinishedList.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

import java.util.ArrayList;

import org.velreren.android.corejar.model.DownloadObject;

public interface ISingleBackgroundTask {
	
	boolean checkDownloadListExceedMax();
	
	int getMaxNumber();
	
	void notifyUnlocking();
	
	/**
	 * The task manager scans this list in order and starts the first DEFAULT object it accepts.
	 */
	ArrayList<DownloadObject> getRunningList();
	
	void refreshUI();
	
	void noRefreshUnDownloadUi(boolean flag);

	void updateFinishedList(DownloadObject dobj);

	void removeDownloadObjectFromDownloadList(DownloadObject obj);
	
	int addOrUpdateDownloadObject(final DownloadObject downloadObject);
}
