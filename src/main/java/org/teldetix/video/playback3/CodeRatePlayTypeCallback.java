/*
 * Stores the judged play mode on its owner and starts playback with the code rate fixed when this
 * callback was built. The resolved URL it receives is not used.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.player.PlayerType2;

class CodeRatePlayTypeCallback implements PlayModeCallback {
    final PlayControlLogic owner;
    final CodeRateType codeRate;

    CodeRatePlayTypeCallback(PlayControlLogic owner, CodeRateType codeRate) {
        this.owner = owner;
        this.codeRate = codeRate;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;

        owner.startSelectedPlay(owner.currentPlayMode, codeRate);
    }
}
