/*
 * Treats any message it receives as the AdsTimer firing: it clears the timer's timeoutMs and
 * startTimestamp, so later pause or stop calls see a timer that is not started, then calls the
 * timer's callback.
 */
package com.valsaro.base.adplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdsTimerHandler extends Handler {

    static final int MESSAGE_TIMER = 0;

    final AdsTimer timer;
    final PlayerManager playerManager;

    AdsTimerHandler(AdsTimer timer, Looper looper, PlayerManager playerManager) {
        super(looper);
        this.timer = timer;
        this.playerManager = playerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        timer.timeoutMs = 0;
        timer.startTimestamp = -1;
        timer.callback.onTimeout();
    }
}
