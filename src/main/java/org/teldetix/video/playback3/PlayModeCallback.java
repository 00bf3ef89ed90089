/*
 * Receives the judged player type, null when none fits, together with its URL.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.player.PlayerType2;

public interface PlayModeCallback {
    void onPlayModeJudged(PlayerType2 playType, String realPlayUrl);
}
