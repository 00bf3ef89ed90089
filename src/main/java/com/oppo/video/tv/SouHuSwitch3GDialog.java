/*
 * Asks the user whether playback may use the mobile network, and on approval stores that choice in
 * the default shared preferences and continues. getInstance hands out one shared instance, held in
 * a static field. The dialog built by onCreateDialog(Context, Bundle) continues in one of two
 * ways. It starts TV playback from values in the bundle, or, when there is no bundle, it calls the
 * listener set through setOnPositiveButtonClickListener.
 */
package com.oppo.video.tv;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.VideoAlertDialog;

public class SouHuSwitch3GDialog extends DialogFragment {

    /**
     * @param onPBListener the onPBListener to set
     */
    public void setOnPositiveButtonClickListener(onPositiveButtonClickListener onPBListener) {
        this.onPBListener = onPBListener;
    }

    /**
     * 确定按钮点击处理
     */
    public interface onPositiveButtonClickListener {

        public void onPositiveButtonClick();
    }

    private static final String TAG = "Switch3GDialog";
    /**
     * Created lazily by getInstance and kept in a static field, so a listener set on it stays
     * until it is replaced.
     */
    private static SouHuSwitch3GDialog mSwitch3gDialog = null;
    private onPositiveButtonClickListener onPBListener = null;

    public static SouHuSwitch3GDialog getInstance() {
        if (null == mSwitch3gDialog) {
            mSwitch3gDialog = new SouHuSwitch3GDialog();
        }

        return mSwitch3gDialog;
    }

    public Dialog onCreateDialog(final Context context, final Bundle bundle) {

        // The context and bundle passed in are captured by the click handler. The refuse button
        // has no click listener and writes no preference.
        return new VideoAlertDialog.Builder(context).setTitle(R.string.notice)
                .setMessage(R.string.message_3g_switch)
                .setPositiveButton(R.string.allow_3g_switch, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // 记住允许使用3G网络播放
                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putBoolean("pref_3gswitch_state_key", true);
                        // commit writes the flag synchronously, before playback or the listener
                        // runs.
                        editor.commit();

                        // The bundle takes precedence: when it is present, the listener is not
                        // called. Missing string keys read as null, and a missing souhu_tvid reads
                        // as 0.
                        if (null != bundle) {
                            String souhu_id = bundle.getString("souhu_id");
                            int souhu_tvid = bundle.getInt("souhu_tvid");
                            String keyword = bundle.getString("keyword");
                            String souhu_tv_name = bundle
                                    .getString("souhu_tv_name");
                            VideoUtils.startPlayTV(context, souhu_id, souhu_tvid, keyword,
                                    souhu_tv_name);
                        } else if (onPBListener != null){
                            onPBListener.onPositiveButtonClick();
                        } else {
                            MyLog.e(TAG, "Both bundle and onPositiveButtonClickListener are null.");
                        }
                    }
                }).setNegativeButton(R.string.not_allow_3g_switch, null).create();
    }
}
