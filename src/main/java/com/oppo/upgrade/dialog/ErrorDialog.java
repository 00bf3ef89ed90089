/*
 * Bottom-anchored error dialog with a message and two buttons. Try again routes to the listener's
 * onConfirm, while the cancel button and back or outside-touch cancellation route to onCancel. It
 * is built with a null listener, so callers attach one through setListener, and the message can be
 * replaced later with setMessage.
 */
package com.oppo.upgrade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.oppo.upgrade.util.ResourceUtils;

public final class ErrorDialog extends BaseUpgradeDialog implements DialogInterface.OnCancelListener {

	/**
	 * Resolves the string resource, then delegates to the private constructor that takes the text.
	 */
	public ErrorDialog(Context ctx, int messageId) {
		this(ctx, ctx.getString(messageId));
	}

	private ErrorDialog(Context ctx, String message) {
		super(ctx, null);
		setContentView(ResourceUtils.getLayoutId(ctx, "upgrade_dialog_error"));

		super.layoutAtBottom(ctx);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		
		setOnCancelListener(this);

		TextView msgView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_dialog_error_tv_hint"));
		msgView.setText(message);

		findViewById(ResourceUtils.getViewId(ctx, "upgrade_dialog_error_tv_try_again")).setOnClickListener(new ErrorRetryListener(this));
		findViewById(ResourceUtils.getViewId(ctx, "upgrade_dialog_error_tv_cancel")).setOnClickListener(new ErrorCancelListener(this));
	}

	/**
	 * Looks the hint view up again on each call, since the dialog keeps no field for it.
	 */
	public final void setMessage(int messageId) {
		Context ctx = getContext();
		String message = ctx.getString(messageId);
		TextView msgView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_dialog_error_tv_hint"));
		msgView.setText(message);
	}

	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}

}
