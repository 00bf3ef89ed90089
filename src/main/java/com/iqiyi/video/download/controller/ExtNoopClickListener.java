/*
 * A dialog click listener whose onClick takes no action, whichever button is pressed.
 */
package com.iqiyi.video.download.controller;

import android.content.DialogInterface;

class ExtNoopClickListener implements DialogInterface.OnClickListener {
    private final DownloadControllerExt controller;

    ExtNoopClickListener(DownloadControllerExt controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
