/*
 * Acts only on MEDIA_BUTTON broadcasts carrying a key-down event. The four listed keys toggle the
 * online mini player if one exists and then stop an ordered broadcast from reaching other
 * receivers. Every other key passes through untouched.
 */
package com.oppo.video.mycenter.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer;

/**
 * Receives the headset's media buttons while the floating player holds them (registered by
 * OnlineMiniVideoPlayer.show): play/pause, headset hook, play and pause toggle the mini player.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Acting only on ACTION_DOWN makes one press, a down and an up event, toggle once. An
        // intent with no key event is ignored.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                OnlineMiniVideoPlayer player = OnlineMiniVideoPlayer.getExitInstance();
                if (player != null) {
                    player.playOrPause();
                }
                // The broadcast is aborted even when no player exists, so these keys are consumed.
                // abortBroadcast applies only to ordered broadcasts, hence the check.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
                break;
            default:
                // Other keys are not aborted, so later receivers still get them.
                break;
        }
    }
}
