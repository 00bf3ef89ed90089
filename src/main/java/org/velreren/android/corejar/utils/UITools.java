/*
 * Every dialog is built as an AlertDialog.Builder and passed to show, which skips a null or
 * finishing activity and then returns null. Callers must therefore expect null from any dialog
 * method. The two *WithResId methods attach their dismiss listener only to a dialog that was
 * actually shown.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/** The SDK's alert dialogs (texts given as strings or string resource ids) and toasts. */
public class UITools {

	/**
	 * Showing a dialog over an activity that is finishing can fail, so the dialog is only created
	 * and shown while the screen is still live.
	 */
	private static AlertDialog show(AlertDialog.Builder builder, Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/** A message with a confirming and a cancelling button. */
	public static AlertDialog alertDialog(Activity activity, String msg, int positiveResId, int negativeResId,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		// The message here is a ready string; the button labels are still resource ids.
		return show(new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(positiveResId, positive)
				.setNegativeButton(negativeResId, negative), activity);
	}

	/** A message and one button. */
	public static AlertDialog alertDialog(Activity activity, int msgResId, int positiveResId,
			DialogInterface.OnClickListener positive) {
		return show(new AlertDialog.Builder(activity).setMessage(msgResId).setPositiveButton(positiveResId, positive),
				activity);
	}

	/** A title, a message and one button. */
	public static AlertDialog alertDialog(Activity activity, int titleResId, int msgResId, int positiveResId,
			DialogInterface.OnClickListener positive) {
		return show(new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(msgResId)
				.setPositiveButton(positiveResId, positive), activity);
	}

	/** A message with a confirming and a cancelling button. */
	public static AlertDialog alertDialog(Activity activity, int msgResId, int positiveResId, int negativeResId,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		return show(new AlertDialog.Builder(activity).setMessage(msgResId).setPositiveButton(positiveResId, positive)
				.setNegativeButton(negativeResId, negative), activity);
	}

	/**
	 * Title, message and button label are all resource ids.
	 */
	public static AlertDialog showSingleButtonDialogWithResId(Activity activity, int titleResId, int msgResId,
			int buttonResId, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismiss) {
		AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(msgResId)
				.setPositiveButton(buttonResId, listener), activity);
		// With no dialog shown, the dismiss listener is never attached and will never fire.
		if (dialog != null) {
			dialog.setOnDismissListener(dismiss);
		}
		return dialog;
	}

	/**
	 * The parameters pair each button's label id with its listener, an order unlike the
	 * alertDialog overloads, which list both ids before both listeners.
	 */
	public static AlertDialog showDoubleButtonDialogWithResId(Activity activity, int titleResId, int msgResId,
			int positiveResId, DialogInterface.OnClickListener positive, int negativeResId,
			DialogInterface.OnClickListener negative, DialogInterface.OnDismissListener dismiss) {
		AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(msgResId)
				.setPositiveButton(positiveResId, positive).setNegativeButton(negativeResId, negative), activity);
		if (dialog != null) {
			dialog.setOnDismissListener(dismiss);
		}
		return dialog;
	}

	/**
	 * A null context shows nothing; the toast uses the short duration.
	 */
	public static void showToast(Context context, int msgResId) {
		if (context != null) {
			Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
		}
	}
}
