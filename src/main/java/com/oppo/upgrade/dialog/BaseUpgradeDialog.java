/*
 * Base for the upgrade dialogs: it builds a Dialog themed with the UpgradeDialogStyle resource,
 * found by name, and keeps one UpgradeDialogListener that subclasses and their button handlers
 * call. It also offers a helper that makes the window as wide as the screen and anchors it to the
 * bottom.
 */
package com.oppo.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.oppo.upgrade.util.ResourceUtils;

public class BaseUpgradeDialog extends Dialog {

	/**
	 * Stays null unless given to the constructor or to setListener, so code that reads it checks
	 * for null first.
	 */
	protected UpgradeDialogListener listener = null;

	public BaseUpgradeDialog(Context ctx, UpgradeDialogListener l) {
		super(ctx, ResourceUtils.getStyleId(ctx, "UpgradeDialogStyle"));

		this.listener = l;
	}

	// stretch the dialog to the screen width and place it at the bottom
	protected final void layoutAtBottom(Context ctx) {
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Subclasses call this right after setContentView. The attributes are read, changed and
		// written back with setAttributes, because editing the returned object alone does not
		// update the window.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenWidth;
		params.x = 0;
		params.y = screenHeight - params.height;
		getWindow().setAttributes(params);
	}
	
	public void setListener(UpgradeDialogListener l) {
		this.listener = l;
	}
	
}
