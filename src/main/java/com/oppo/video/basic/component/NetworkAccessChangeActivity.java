/*
 * Dialog-style activity that asks whether the app may use the network and records the answer in
 * VideoUtils.mCTANetworkAccessSwitch and in the activity result. onCreate reads the HasClose
 * extra, then setup inflates the dialog body before showing the managed dialog built from it.
 * Allow sets the switch and may save network_access_remind as 1, Reject changes nothing, and
 * cancel clears the switch and finishes. On dismiss, the result is set from the switch and the
 * activity finishes without a transition.
 */
package com.oppo.video.basic.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.VideoAlertDialog;

public class NetworkAccessChangeActivity extends BaseActivity {

	private static final String TAG = NetworkAccessChangeActivity.class
			.getSimpleName();

	/**
	 * Id passed to showDialog and removeDialog; onCreateDialog returns null for any other id.
	 */
	public static final int NETWORK_DIALOG = 1;

	private CheckBox mCheckBox;

	private View mView;

	/**
	 * Set from the HasClose extra; when true it swaps the title and message, hides the checkbox
	 * and makes Allow always save the preference.
	 */
	private boolean mHasClose = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mHasClose = mBundle.getBoolean("HasClose");
		}
		MyLog.d(TAG, "onCreate, mHasClose=" + mHasClose);
		setup();
	}

	@Override
	protected void onResume() {
		super.onResume();
        UserActionStatistics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        UserActionStatistics.onPause(this);
	}

	private void setup() {
		MyLog.d(TAG, "setup: View");
		// initView must come first, because onCreateDialog builds the dialog from mView and
		// mCheckBox.
		initView();
		showDialog(NETWORK_DIALOG);
	}

	private Dialog createNetworkDialog() {

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		int messageResId = R.string.cta_network_access_require_message;
		if (mHasClose) {
			messageResId = R.string.cta_network_use_query_message;
			mCheckBox.setVisibility(View.GONE);
		}

		int titleResId = R.string.cta_network_tips;
		if (mHasClose) {
			titleResId = R.string.cta_data_network_close;
		}

		VideoAlertDialog.Builder builder = new VideoAlertDialog.Builder(this);
		builder.setTitle(titleResId);
		builder.setMessage(messageResId);

		builder.setPositiveButton(R.string.cta_allow,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						VideoUtils.mCTANetworkAccessSwitch = true;
						// The box starts ticked, so Allow saves the preference unless the user
						// unticks it; commit writes the value synchronously.
						if (mHasClose || mCheckBox.isChecked()) {
							MyLog.d(TAG,
									"Allow: check=" + mCheckBox.isChecked());
							pref.edit()
									.putInt("network_access_remind", 1)
									.commit();
						}
						MyLog.d(TAG, "Allow: mNetworkState="
								+ NetworkUtils.mNetworkState
								+ ",mCTANetworkAccessSwitch="
								+ VideoUtils.mCTANetworkAccessSwitch);
					}
				});

		builder.setNegativeButton(R.string.cta_reject,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyLog.d(TAG, "Reject: mNetworkState="
								+ NetworkUtils.mNetworkState
								+ ",mCTANetworkAccessSwitch="
								+ VideoUtils.mCTANetworkAccessSwitch);
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				MyLog.d(TAG, "Enter cancel switch.");
				// Cancelling withdraws access; touching outside the dialog cannot cancel it
				// because of setCanceledOnTouchOutside(false) below.
				VideoUtils.mCTANetworkAccessSwitch = false;
				NetworkAccessChangeActivity.this.finish();
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				MyLog.d(TAG, "onDismiss...");
				// For example, RESULT_OK after Allow, RESULT_CANCELED after cancel, and after
				// Reject whatever the switch already held.
				setResult(VideoUtils.mCTANetworkAccessSwitch ? Activity.RESULT_OK
						: Activity.RESULT_CANCELED);
				NetworkAccessChangeActivity.this.finish();
			}
		});

		builder.setView(mView);

		VideoAlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NETWORK_DIALOG:
			dialog = createNetworkDialog();
			break;
		default:
			break;
		}
		MyLog.i(TAG, "onCreateDialog  dialog =" + dialog);
		return dialog;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		MyLog.e(TAG, "onDestroy ");
		super.onDestroy();
		// Drops the managed dialog that showDialog created for this activity.
		removeDialog(NETWORK_DIALOG);
	}

	private void initView() {
		mView = LayoutInflater.from(this).inflate(R.layout.use_network_dialog,
				null);
		mCheckBox = (CheckBox) mView.findViewById(R.id.cb_isShow);
		mCheckBox.setChecked(true);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// setChecked(true) above runs before this listener is attached, so
						// isCheckBoxSelect only changes when the user toggles the box.
						if (isChecked) {
							VideoUtils.isCheckBoxSelect = true;
						} else {
							VideoUtils.isCheckBoxSelect = false;
						}
					}
				});

		if (mView != null) {
			if (mView.getParent() != null) {
				((ViewGroup) mView.getParent()).removeAllViews();
			}
		}
	}

    @Override
    public boolean isDialogStyle() {
        return true;
    }
}
