/*
 * Callback that receives a download status change as an integer event type.
 */
package org.velreren.android.video.controllerlayer.offlinedownload;

public interface IDownloadListener {

	void notifyDownloadStatusChange(int eventType);

}
