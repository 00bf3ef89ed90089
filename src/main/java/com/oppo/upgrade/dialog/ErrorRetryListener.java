/*
 * Try-again button of ErrorDialog: it calls onConfirm on the listener if one is set, then
 * dismisses the dialog.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class ErrorRetryListener implements View.OnClickListener {

	final ErrorDialog dialog;

	ErrorRetryListener(ErrorDialog d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onConfirm();
		}
		dialog.dismiss();
	}

}
