/*
 * A second dialog click listener with the same empty onClick: pressing any button runs no code
 * here.
 */
package com.iqiyi.video.download.controller;

import android.content.DialogInterface;

class ExtNoopClickListenerB implements DialogInterface.OnClickListener {
    private final DownloadControllerExt controller;

    ExtNoopClickListenerB(DownloadControllerExt controller) {
        this.controller = controller;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
