/*
 * Receives the outcome of a decoder plugin load and updates the dialogs around it. Both outcomes
 * first dismiss the dialog given at construction, if there is one. On success it shows a
 * confirmation prompt on the player's activity, with a DialogConfirmListener tied to this
 * callback, and skips the prompt when there is no activity. On failure it hands over to the
 * manager's upgrade-failed dialog.
 */
package org.teldetix.video.playback2;

import android.app.Activity;
import android.app.AlertDialog;

import org.teldetix.video.external.PromptDialogs;
import org.velreren.android.coreplayer.library.LoadListener;

class CodecUpgradeCallback implements LoadListener {
    final AlertDialog dialog;
    final PlaybackDialogManager manager;

    CodecUpgradeCallback(PlaybackDialogManager manager, AlertDialog alertDialog) {
        this.manager = manager;
        this.dialog = alertDialog;
    }

    @Override
    public void onSuccess() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Activity activity = VideoPlayer.getInstance().getActivity();
        if (activity != null) {
            PromptDialogs.showPositiveDialog(activity, "提示", "解码插件升级完成，请重试播放", "确定", new DialogConfirmListener(this));
        }
    }

    @Override
    public void onFailure() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.manager.showUpgradeFailedDialog();
    }
}
