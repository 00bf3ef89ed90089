/*
 * Two-way choice callback used by the buttons and cancellation of ErrorDialog and
 * UpgradeInfoDialog2.
 */
package com.oppo.upgrade.dialog;

public interface UpgradeDialogListener {

	void onConfirm();

	void onCancel();

}
