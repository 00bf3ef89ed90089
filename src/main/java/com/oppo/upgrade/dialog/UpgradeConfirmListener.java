/*
 * Confirm button of UpgradeInfoDialog2: it reports onConfirm if a listener is set but, unlike the
 * cancel button, leaves the dialog open.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class UpgradeConfirmListener implements View.OnClickListener {

	final UpgradeInfoDialog2 dialog;

	UpgradeConfirmListener(UpgradeInfoDialog2 d) {
		dialog = d;
	}

	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onConfirm();
		}
	}

}
