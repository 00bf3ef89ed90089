/*
 * Cancel button of DownloadDialog: it reports onCancelClicked if a listener is set, then
 * dismisses. Dismiss skips the dialog's onCancel, so onDialogCancelled is not sent.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {

	final DownloadDialog dialog;

	DownloadCancelListener(DownloadDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.downloadListener != null) {
			dialog.downloadListener.onCancelClicked();
		}
		dialog.dismiss();
	}

}
