/*
 * Runs panel callbacks on the looper it is given; CardPanel gives it the main looper. The message
 * code picks the callback, and msg.obj carries the target and payload.
 */
package org.teldetix.video.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PanelHandler extends Handler {

    final CardPanel panel;

    PanelHandler(CardPanel panel, Looper loop) {
        super(loop);
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 0 through 3 map to data, show, hide and clear; any other code is ignored. Each
        // case casts msg.obj to PlayItemPair, so the sender must put one there.
        switch (msg.what) {
            case 0:
                ((PlayItemPair) msg.obj).info.onData(((PlayItemPair) msg.obj).payload);
                break;
            case 1:
                ((PlayItemPair) msg.obj).info.onShow();
                break;
            case 2:
                ((PlayItemPair) msg.obj).info.onHide();
                break;
            case 3:
                ((PlayItemPair) msg.obj).info.onClear();
                break;
        }
    }
}
