/*
 * Passes the cancel event of the checking dialog back to the owning UpgradeManager, so dismissing
 * the dialog cancels the pending check.
 */
package com.oppo.upgrade;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CheckServerStatusListener serverListener;

	DialogCancelListener(CheckServerStatusListener serverListener) {
		this.serverListener = serverListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
    	serverListener.manager.cancelUpgrade();
	}
}
