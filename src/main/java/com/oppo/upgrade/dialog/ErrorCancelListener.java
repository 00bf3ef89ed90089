/*
 * Cancel button of ErrorDialog: it calls the listener's onCancel if one is set, then dismisses
 * without triggering the dialog's own onCancel.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class ErrorCancelListener implements View.OnClickListener {

	final ErrorDialog dialog;

	ErrorCancelListener(ErrorDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
		dialog.dismiss();
	}

}
