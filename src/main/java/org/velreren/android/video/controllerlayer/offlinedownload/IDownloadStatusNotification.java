/*
 * Hooks for reporting download events; the task manager calls the start, network-off and cancel
 * hooks.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

public interface IDownloadStatusNotification {
	
	void notificationStart();
	
	void notificationExceedSdcard();
	
	void notificationNetworkOff();
	
	void notificationCancel();

}
