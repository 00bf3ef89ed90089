/*
 * Polls the player once a second while running, sending the current position (and the duration in
 * remote mode) through notifyEvent and advancing ad progress while an ad plays. start and stop
 * toggle the running flag; each handled message schedules the next, so stop also clears pending
 * messages to end the loop.
 */
package com.valsaro.base.adplayer;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final PlayerManager playerManager;
    /**
     * Checked by every handled message; a message that arrives after stop finds it false and does
     * not reschedule.
     */
    private boolean running = false;

    public ProgressHandler(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    final synchronized void start() {
        if (!running) {
            running = true;
            sendEmptyMessage(0);
        }
    }

    final void stop() {
        running = false;
        removeCallbacksAndMessages(null);
    }

    private void updateProgress() {
        playerManager.notifyEvent(8388869, playerManager.player
                .getCurrentPosition());
        if (playerManager.isRemoteMode()) {
            playerManager.notifyEvent(8388880, playerManager.player
                    .getDuration());
        }
        sendEmptyMessageDelayed(0, 1000);
        if (playerManager.isAdPlaying()) {
            playerManager.updateAdProgress(1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // While the player is missing or busy the update is skipped but rescheduled, so polling
        // resumes once it is free.
        if (running && playerManager.player != null && !playerManager.player.isBusy()) {
            updateProgress();
        } else if (running) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
