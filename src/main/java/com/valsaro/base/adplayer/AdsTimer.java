/*
 * Runs a pausable one-shot timeout on the main looper: start posts a delayed message for
 * timeoutMs, pause removes it and subtracts the elapsed time from timeoutMs so the next start
 * waits only for the rest, and stop clears everything. When the message fires, AdsTimerHandler
 * resets the fields and calls the TimeoutCallback.
 */
package com.valsaro.base.adplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valsaro.base.log.LogManager;

public class AdsTimer {

    final PlayerManager playerManager;

    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread calls
     * start.
     */
    private Handler handler;

    TimeoutCallback callback;

    /**
     * time in milliseconds until timer fires
     */
    long timeoutMs;

    /**
     * uptimeMillis of the last start; -1 means never started, stopped or already fired, and pause
     * and stop then only log.
     */
    long startTimestamp;

    public AdsTimer(PlayerManager playerManager, long timeoutMs, TimeoutCallback callback) {
        this.playerManager = playerManager;
        startTimestamp = -1;
        LogManager.d("PlayerManager", "AdsTimer init " + this + " +timeout = " + timeoutMs);
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        handler = new AdsTimerHandler(this, Looper.getMainLooper(), playerManager);
    }

    /**
     * start the timer, let me know when it fires!
     */
    public void start() {
        // A pending message means the timer is running, so a second start posts nothing.
        if (handler.hasMessages(AdsTimerHandler.MESSAGE_TIMER)) {
            LogManager.e("PlayerManager", "AdsTimer has already started");
        }
        else {
            handler.sendEmptyMessageDelayed(AdsTimerHandler.MESSAGE_TIMER, timeoutMs);
            startTimestamp = SystemClock.uptimeMillis();
            LogManager.d("PlayerManager", "AdsTimer start startTimestamp = " + startTimestamp
                    + "timtout = " + timeoutMs);
        }
    }

    public void pause() {
        if (startTimestamp == -1) {
            LogManager.e("PlayerManager", "can not pause AdsTimer,It's not started yet");
        }
        else if (handler.hasMessages(AdsTimerHandler.MESSAGE_TIMER)) {
            handler.removeMessages(AdsTimerHandler.MESSAGE_TIMER);
            long time = SystemClock.uptimeMillis();
            long comsumedTime = time - startTimestamp;
            // Example: a 10000 ms timer paused after 4000 ms keeps 6000 ms for the next start.
            long newTimeout = timeoutMs - comsumedTime;
            timeoutMs = newTimeout;

            LogManager.d("PlayerManager", "AdsTimer pause comsumed = " + comsumedTime
                    + "timtout = " + timeoutMs);
        }
    }

    public void stop() {
        if (startTimestamp == -1) {
            LogManager.e("PlayerManager", "can not stop AdsTimer,It's not started yet");
        }
        else {
            LogManager.e("PlayerManager", "AdsTimer stoped");
            handler.removeMessages(AdsTimerHandler.MESSAGE_TIMER);
            // timeoutMs becomes 0, so a later start on this instance would fire at once.
            timeoutMs = 0L;
            startTimestamp = -1;
        }
    }
}
