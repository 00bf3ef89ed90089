/*
 * Reloads playback data through VideoPlayer.initPlayData(false) whenever any button of the dialog
 * this listener is attached to is pressed.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

class StopDialogClickListener implements DialogInterface.OnClickListener {
    final PlaybackDialogManager manager;

    StopDialogClickListener(PlaybackDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayer.getInstance().initPlayData(false);
    }
}
