/*
 * Shows a confirmation dialog whose positive button commits pref_3gswitch_state_key = true to the
 * default shared preferences. After that write, the click handler either logs the album id from
 * the bundle passed to onCreateDialog or, when no bundle was given, calls the registered
 * onPositiveButtonClickListener. getInstance hands out one lazily created instance, so a listener
 * set on it stays until it is replaced. The negative button has no handler and only closes the
 * dialog.
 */
package com.oppo.video.basic.component;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.widget.VideoAlertDialog;

public class Switch3GDialog extends DialogFragment {
    private static final String TAG = "Switch3GDialog";

    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * fragment and the same listener.
     */
    private static Switch3GDialog mSwitch3gDialog;

    private onPositiveButtonClickListener onPBListener;

    public void setOnPositiveButtonClickListener(
            onPositiveButtonClickListener listener) {
        onPBListener = listener;
    }

    public static Switch3GDialog getInstance() {
        if (mSwitch3gDialog == null) {
            mSwitch3gDialog = new Switch3GDialog();
        }

        return mSwitch3gDialog;
    }

	/**
	 * Context and bundle arrive as arguments; the context builds the dialog and is also captured
	 * to open the preferences in the click handler.
	 */
	public Dialog onCreateDialog(final Context context, final Bundle bundle) {
        return new VideoAlertDialog.Builder(context).setTitle(R.string.notice)
                        .setMessage(R.string.message_3g_switch)
                        .setPositiveButton(R.string.allow_3g_switch,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                                SharedPreferences pre = PreferenceManager
                                                                .getDefaultSharedPreferences(context);
                                                pre.edit().putBoolean("pref_3gswitch_state_key", true).commit();
                                                // A non-null bundle wins: the listener is skipped
                                                // even when set, and only album_id is logged.
                                                if (null != bundle) {
                                                    String album_id = bundle.getString("album_id");
                                                    String channel_id = bundle.getString("channel_id");
                                                    MyLog.d(TAG, "album_id = " +  album_id);
                                                } else if (null != onPBListener) {
                                                    onPBListener.onPositiveButtonClick();
                                                } else {
                                                    MyLog.e(TAG, "Both bundle and onPositiveButtonClickListener are null.");
                                                }
                                            }

                                        }).setNegativeButton(R.string.not_allow_3g_switch, null)
                        .create();
    }

    public interface onPositiveButtonClickListener {
        void onPositiveButtonClick();
    }
}
