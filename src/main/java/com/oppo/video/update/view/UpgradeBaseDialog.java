/*
 * Base for the upgrade dialogs: the constructor takes its theme from the UpdateDialogStyle
 * attribute of the context's theme and stores the listener that subclasses call from their
 * buttons. Subclasses set their content view and then call initDialogLocation, which sizes the
 * window and dims the screen behind it.
 */
package com.oppo.video.update.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.oppo.video.R;

public class UpgradeBaseDialog extends Dialog {
	/**
	 * Shared with subclasses and may be null, so each caller checks it before use;
	 * setDialogListener can replace it later.
	 */
	protected IDialogListener m_listenerDialog = null;

	public interface IDialogListener {
		void comfirm();

		void cancel();
	}

	public UpgradeBaseDialog(Context context, IDialogListener listener) {
		super(context, resolveDialogTheme(context));
		m_listenerDialog = listener;
	}

	/**
	 * Needs the window set up, so subclasses call it after setContentView; the width is the screen
	 * width minus a 20dp margin, e.g. a 1080px screen at density 3 gives 1080 - 60 = 1020.
	 */
	protected void initDialogLocation(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = screenWidth
				- dp2px(context, 20);
		params.x = 0;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Static because it runs inside the super call, before the instance exists.
	 */
	private static int resolveDialogTheme(Context context) {
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.UpdateDialogStyle, outValue, true);
		return outValue.resourceId;
	}

	public void setDialogListener(IDialogListener listener) {
		m_listenerDialog = listener;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 20dp at density 2.75 gives 55.0 +
	 * 0.5, truncated to 55.
	 */
	private int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
