/*
 * Progress dialog shown while an update check runs. Back or an outside tap cancels it and reports
 * to the given OnCancelListener. showNoUpgrade hides the spinner and shows a centred
 * latest-version message in its place.
 */
package com.oppo.video.update.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.video.R;

public class UpgradeCheckingDialog extends UpgradeBaseDialog {

	public UpgradeCheckingDialog(Context context,
			OnCancelListener onCancelListener) {
		// No IDialogListener is used; cancelling is reported only through the OnCancelListener.
		super(context, null);
		setContentView(R.layout.upgrade_dialog_checking);
		initDialogLocation(context);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setOnCancelListener(onCancelListener);
	}

	public void showNoUpgrade() {
		findViewById(R.id.upgrade_dialog_checking_progressbar).setVisibility(
				View.GONE);
		TextView tvHint = (TextView) findViewById(R.id.upgrade_dialog_checking_tv_hint);
		tvHint.setText(R.string.latest_version);
		tvHint.setGravity(Gravity.CENTER);
		View view = (View) tvHint.getParent();

		// Keep the parent at its current measured height after the progress bar is hidden
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The measured height is from the last layout pass, before the GONE change takes effect.
		int height = view.getMeasuredHeight();
		params.height = height;
		view.setLayoutParams(params);
	}

}
