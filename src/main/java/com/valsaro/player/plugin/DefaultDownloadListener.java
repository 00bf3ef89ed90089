/*
 * Implements IDownloadListener with a horizontal ProgressDialog: startDownload creates and shows
 * it, updateProgress moves its bar, and endDownload dismisses it. On success, when the file
 * exists, endDownload also starts an ACTION_VIEW intent for the APK. The dialog's cancel button
 * only calls the supplied OnCancelDownload, so stopping the actual transfer is left to that
 * callback.
 */
package com.valsaro.player.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Shows the player app's download in a progress dialog, which can cancel it, and installs it when done. */
public class DefaultDownloadListener implements IDownloadListener {
    public interface OnCancelDownload {
        void onCancel();
    }

    private final Context context;
    private final OnCancelDownload onCancel;
    private ProgressDialog dialog;

    public DefaultDownloadListener(Context context, OnCancelDownload onCancel) {
        this.context = context;
        this.onCancel = onCancel;
    }

    @Override
    public void startDownload() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 matches the percentage that updateProgress receives, so a value of 45
        // fills 45% of the bar.
        dialog.setMax(100);
        dialog.setMessage("正在下载播放器");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onCancel != null) {
                    onCancel.onCancel();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void updateProgress(int percentage) {
        // The dialog is null before startDownload and after endDownload, so progress calls outside
        // that window are ignored.
        if (dialog != null) {
            dialog.setProgress(percentage);
        }
    }

    @Override
    public void endDownload(boolean result, String path) {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field turns any later updateProgress call into a no-op, and a repeated
            // endDownload call does not dismiss twice.
            dialog = null;
        }
        if (result && path != null && new File(path).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
