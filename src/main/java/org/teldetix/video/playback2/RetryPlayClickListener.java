/*
 * Starts the manager's plugin check-and-upgrade step through checkPluginAndUpgrade whenever any
 * button of its dialog is pressed.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

class RetryPlayClickListener implements DialogInterface.OnClickListener {
    final PlaybackDialogManager manager;

    RetryPlayClickListener(PlaybackDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.manager.checkPluginAndUpgrade();
    }
}
