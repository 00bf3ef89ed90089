/*
 * Cancel button of UpgradeInfoDialog2: it reports onCancel if a listener is set, then dismisses,
 * which does not run the dialog's own onCancel.
 */
package com.oppo.upgrade.dialog;

import android.view.View;

final class UpgradeCancelListener implements View.OnClickListener {
	final UpgradeInfoDialog2 dialog;

	UpgradeCancelListener(UpgradeInfoDialog2 d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
		dialog.dismiss();
	}

}
