package com.oppo.upgrade.dialog;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {

	final DownloadDialog dialog;

	DownloadCancelListener(DownloadDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.listener2 != null) {
			dialog.listener2.onCancelClicked();
		}
		// dismiss, not cancel, so onDialogCancelled is not fired as well.
		dialog.dismiss();
	}

}
