/*
 * Shows the checking layout at the bottom of the screen with no UpgradeDialogListener. A back
 * press or an outside touch cancels it, and the cancel reaches the given OnCancelListener.
 */
package com.oppo.upgrade.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.oppo.upgrade.util.ResourceUtils;

public final class CheckingDialog extends BaseUpgradeDialog {

	public CheckingDialog(Context ctx, DialogInterface.OnCancelListener l) {
		super(ctx, null);
		setContentView(ResourceUtils.getLayoutId(ctx, "upgrade_dialog_checking"));

		super.layoutAtBottom(ctx);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		setOnCancelListener(l);
	}
	
}
