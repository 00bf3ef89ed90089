/*
 * Closes the video player's current activity through PlayerUtils.finishActivitySafely whenever any
 * button of the dialog this listener is attached to is pressed.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class ReloginDialogClickListener implements DialogInterface.OnClickListener {
    final PlaybackDialogManager manager;

    ReloginDialogClickListener(PlaybackDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerUtils.finishActivitySafely(VideoPlayer.getInstance().getActivity());
    }
}
