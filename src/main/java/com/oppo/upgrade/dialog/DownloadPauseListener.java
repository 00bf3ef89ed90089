/*
 * Pause button of DownloadDialog: it forwards onPauseClicked to the dialog's listener if one is
 * set and leaves the dialog open.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class DownloadPauseListener implements View.OnClickListener {

	final DownloadDialog dialog;

	DownloadPauseListener(DownloadDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.downloadListener != null) {
			dialog.downloadListener.onPauseClicked();
		}
	}

}
