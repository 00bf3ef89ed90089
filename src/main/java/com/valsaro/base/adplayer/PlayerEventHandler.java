/*
 * Runs player commands posted to this handler as integer codes, on the looper of the thread that
 * creates it. Codes 8388615, 8388616, 8388617 and 8388624 are dropped when they arrive within 1000
 * ms of the last accepted one. 8388627, 8388630 and the ad timeout code 8388631 start normal
 * playback and then either notify state 0 or refresh, depending on isExpired. 8454148 records the
 * position, sets the play mode back to NORMAL and restarts.
 */
package com.valsaro.base.adplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.TimerRegistry;

class PlayerEventHandler extends Handler {
    final PlayerManager playerManager;
    /**
     * TimerRegistry.now() of the last accepted action; -1 before any.
     */
    private long lastActionTime = -1;

    public PlayerEventHandler(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    private boolean isRepeatedAction() {
        boolean rtn;
        // Rejected actions do not move the window: accepted at 0, rejected at 600, accepted at
        // 1200 since 1200 - 0 > 1000.
        if (lastActionTime < 0 || TimerRegistry.now() - lastActionTime > 1000) {
            rtn = false;
            lastActionTime = TimerRegistry.now();
        } else {
            rtn = true;
        }
        return rtn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8388615:
                if (!isRepeatedAction()) {
                    // arg1 of 0 means auto play; the flag goes to startPlay negated and to
                    // listeners as is_auto.
                    boolean autoPlay = msg.arg1 == 0;
                    playerManager.startPlay(false, !autoPlay, 3);

                    Bundle data = new Bundle();
                    data.putBoolean("is_auto", autoPlay);
                    playerManager.notifyState(1, playerManager, data);
                }
                break;

            case 8388616:
                if (!isRepeatedAction()) {
                    playerManager.startPlay(false, true, 3);
                    Bundle data1 = new Bundle();
                    data1.putBoolean("is_auto", false);
                    playerManager.notifyState(2, playerManager, data1);
                }
                break;

            case 8388617:
                if (!isRepeatedAction()) {
                    playerManager.startPlay(false, true, 3);
                    Bundle data2 = new Bundle();
                    // arg1 and arg2 reach listeners as index and listtype.
                    data2.putInt("index", msg.arg1);
                    data2.putInt("listtype",msg.arg2);
                    data2.putBoolean("is_auto", false);
                    playerManager.notifyState(3, playerManager, data2);
                }
                break;

            case 8388631:
                // 8388631 is posted by AdPlayerTimeoutCallback: the ad player is released and
                // progress updates stopped, then control falls into the same path as the other two
                // codes.
                playerManager.releaseAdPlayer();
                playerManager.progressHandler.stop();
                // pass through --no 'break' is meant!
            case 8388627:
            case 8388630:
                playerManager.startPlay(false, false, 5);
                // When expired, state 0 is notified with refresh=false only if needRefresh is set,
                // otherwise with a null bundle.
                if (playerManager.isExpired()) {
                    LogManager.d("PlayerManager", "isExpired? true");
                    Bundle data;
                    if (playerManager.needRefresh) {
                        data = new Bundle();
                        data.putBoolean("refresh", false);
                    } else {
                        data = null;
                    }
                    playerManager.notifyState(0, playerManager, data);
                } else {
                    LogManager.d("PlayerManager", "isExpired? false");
                    playerManager.refresh();
                }
                break;

            case 8388624:
                if (!isRepeatedAction()) {
                    // Unlike the ad codes, this stops the current item first and starts play only
                    // when not expired.
                    playerManager.stopCurrent();
                    if (playerManager.isExpired()) {
                        Bundle data3 = new Bundle();
                        data3.putBoolean("refresh", false);
                        playerManager.notifyState(0, playerManager, data3);
                    } else {
                        playerManager.startPlay(true, true, 3);
                        playerManager.refresh();
                    }
                }
                break;
            case 8454148:
                // playerManager.player is read directly, so it must be non-null when this code
                // arrives; its position is kept in lastPosition before the mode changes.
                playerManager.lastPosition = playerManager.player.getCurrentPosition();
                playerManager.setPlayMode(PlayMode.NORMAL);
                playerManager.notifyEvent(8454148, 0);
                playerManager.startPlay(true, false, 1);
                Toast.makeText(AppContext.getContext(), "DLNA设备已断开 ", Toast.LENGTH_SHORT).show();
                playerManager.refresh();
                break;
        }
    }
}
