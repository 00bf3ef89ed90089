/*
 * Handles a dialog click by starting the captured object's download by id, whichever button was
 * pressed, and does nothing when the controller has no downloader.
 */
package com.iqiyi.video.download.controller;

import android.content.DialogInterface;

import org.velreren.android.corejar.model.DownloadObject;

class StartDownloadClickListener implements DialogInterface.OnClickListener {
	final DownloadControllerExt controller;
	final DownloadObject downloadObject;

	StartDownloadClickListener(DownloadControllerExt controller,
			DownloadObject downloadObject) {
		this.controller = controller;
		this.downloadObject = downloadObject;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			if (this.controller.mDownloader != null) {
				this.controller.mDownloader
						.startDownload(this.downloadObject.getId());
		}
	}
}
