/*
 * Stores the judged mode on its owner and starts playback with the owner's current code rate. The
 * URL it receives is not used.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.player.PlayerType2;

class PlayTypeCallback implements PlayModeCallback {
    final PlayControlLogic owner;

    PlayTypeCallback(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;

        owner.startSelectedPlay(owner.currentPlayMode, owner.currentCodeRate);
    }
}
