/*
 * Only records the judged mode on its owner; it starts nothing and ignores the URL.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.player.PlayerType2;

class PlayTypeSetterCallback implements PlayModeCallback {
    final PlayControlLogic owner;

    PlayTypeSetterCallback(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;
    }
}
