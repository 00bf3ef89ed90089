/*
 * Error dialog with a hint text plus try-again and cancel buttons. The shorter constructors
 * resolve a string resource or take a string, pass a null listener when none is given, and
 * delegate to the full constructor, which does all setup. Try again calls comfirm; the cancel
 * button and cancelling by back or outside tap call cancel. Both buttons close the dialog whether
 * or not a listener is set.
 */
package com.oppo.video.update.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.TextView;

import com.oppo.video.R;

public class UpgradeErrorDialog extends UpgradeBaseDialog implements
		OnCancelListener {
	public UpgradeErrorDialog(Context context, int nHint) {
		this(context, nHint, null);
	}

	public UpgradeErrorDialog(Context context, String strHint) {
		this(context, strHint, null);
	}

	public UpgradeErrorDialog(Context context, int nHint,
			IDialogListener listener) {
		// Resolves the resource id to text so only one constructor does the setup.
		this(context, context.getString(nHint), listener);
	}

	public UpgradeErrorDialog(Context context, String strHint,
			IDialogListener listener) {
		super(context, listener);
		setContentView(R.layout.upgrade_dialog_error);
		initDialogLocation(context);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setOnCancelListener(this);
		TextView tvHint = (TextView) findViewById(R.id.upgrade_dialog_error_tv_hint);
		tvHint.setText(strHint);
		findViewById(R.id.upgrade_dialog_error_tv_try_again)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (m_listenerDialog != null) {
							m_listenerDialog.comfirm();
						}
						// dismiss does not fire the cancel listener, so only comfirm is reported
						// for this button.
						dismiss();
					}
				});
		findViewById(R.id.upgrade_dialog_error_tv_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (m_listenerDialog != null) {
							m_listenerDialog.cancel();
						}
						dismiss();
					}
				});
	}

	/**
	 * Cancelling by back or an outside tap reports cancel, the same as the cancel button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (m_listenerDialog != null) {
			m_listenerDialog.cancel();
		}
	}

	/**
	 * Lets the hint be changed after construction, through the string overload.
	 */
	public void setHint(int nHint) {
		setHint(getContext().getString(nHint));
	}

	public void setHint(String strHint) {
		TextView tvHint = (TextView) findViewById(R.id.upgrade_dialog_error_tv_hint);
		tvHint.setText(strHint);
	}
}
