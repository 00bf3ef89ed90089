/*
 * Builds an alert dialog from the notice and 3G-switch string resources, served as one lazily
 * created shared instance. Tapping allow saves pref_3gswitch_state_key as true in the video
 * preferences. It then either starts playback from the values in the given bundle or, when no
 * bundle is given, calls the registered positive-button listener. The listener is read at click
 * time, so it must be set before the user taps allow; the deny button has no handler and only
 * dismisses.
 */
package com.oppo.video.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.oppo.video.R;

public class Switch3GDialog extends DialogFragment {
    private final static String TAG = "Switch3GDialog";
    private onPositiveButtonClickListener onPBListener;
    /**
     * Shared by every getInstance caller and never cleared, so a listener set on it stays until
     * replaced.
     */
    private static Switch3GDialog mSwitch3gDialog = null;
    
    
    public interface onPositiveButtonClickListener
    {
        public void onPositiveButtonClick();
    }

    public void setOnPositiveButtonClickListener(onPositiveButtonClickListener onPBListener)
    {
        this.onPBListener = onPBListener;
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Switch3GDialog getInstance()
    {
        if(null == mSwitch3gDialog)
        {
            mSwitch3gDialog = new Switch3GDialog();
        }
        return mSwitch3gDialog;
    }

    /**
     * Takes the context and bundle as explicit arguments; the click handler captures both, which
     * is why they are final.
     */
    public Dialog onCreateDialog(final Context context,final Bundle bundle) {

        AlertDialog d = new AlertDialog.Builder(context)
                .setTitle(R.string.notice)
                .setMessage(R.string.message_3g_switch)
                .setPositiveButton(R.string.allow_3g_switch,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                // user clicked allow button
                                SharedPreferences prefs = VideoUtils
                                        .getVideoPreferences(context);

                                // commit() writes the preference synchronously, before either
                                // branch below runs, so consent is stored even if playback or the
                                // listener fails.
                                prefs.edit()
                                        .putBoolean("pref_3gswitch_state_key", true)
                                        .commit();
                                // The bundle carries the playback parameters. Missing string keys
                                // come back as null and a missing isFavor as false, and all are
                                // passed unchanged to startPlayVideo.
                                if (bundle != null) {
                                    String album_id = bundle
                                            .getString("album_id");
                                    String channel_id = bundle
                                            .getString("channel_id");
                                    String tv_id = bundle.getString("tv_id");
                                    String order = bundle.getString("order");
                                    String duration = bundle
                                            .getString("duration");
                                    String continueType = bundle
                                            .getString("continueType");
                                    String playtime = bundle
                                            .getString("playtime");
                                    boolean isFavor = bundle
                                            .getBoolean("isFavor");

                                    MyLog.d(TAG, "album_id = "
                                            + album_id);
                                    VideoUtils.startPlayVideo(context,
                                            album_id, channel_id, tv_id, order,
                                            duration, continueType, playtime,
                                            isFavor);
                                } else {
                                    // Without a bundle, the caller decides what follows consent
                                    // through the listener. If none is set, the click only logs an
                                    // error, although the preference is already saved.
                                    if (onPBListener != null)
                                    {
                                        onPBListener.onPositiveButtonClick();
                                    } else {
                                        MyLog.e(TAG,"Both bundle and onPositiveButtonClickListener are null.");
                                    }
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.not_allow_3g_switch,
                        null).create();
        return d;
    }
}
