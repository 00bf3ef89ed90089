package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** The loading mark shown over a screen while the player starts. */
public class LoadMarkor {
	private static LoadMarkor sInstance;

	private ProgressDialog mDialog;

	public static synchronized LoadMarkor getInstance() {
		if (sInstance == null) {
			sInstance = new LoadMarkor();
		}
		return sInstance;
	}

	public void onShow(Activity activity, String text) {
		onDestory();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(activity);
		mDialog.setMessage(text);
		mDialog.setCancelable(true);
		mDialog.show();
	}

	public void onDestory() {
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				// the screen is gone already
			}
			mDialog = null;
		}
	}
}
