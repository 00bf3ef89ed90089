/*
 * Closes the video player's current activity through PlayerUtils.finishActivitySafely when the
 * dialog this listener is attached to is cancelled.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final PlaybackDialogManager manager;

    CancelDialogListener(PlaybackDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PlayerUtils.finishActivitySafely(VideoPlayer.getInstance().getActivity());
    }
}
