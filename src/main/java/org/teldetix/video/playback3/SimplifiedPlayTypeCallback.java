/*
 * Records the judged mode and applies skip time for it, even when the mode is null. It then starts
 * playback with the owner's current code rate; on the simplified big core a null mode triggers
 * checkNetworkBeforePlay instead, and nothing starts.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.playback2.PlaybackDialogManager;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.player.PlayerType2;

class SimplifiedPlayTypeCallback implements PlayModeCallback {
    final PlayControlLogic owner;

    SimplifiedPlayTypeCallback(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;

        PlayStreamUtils.applySkipTime(owner.currentPlayMode);
        if (owner.currentPlayMode == null && QYVideoLib.checkIsSimplifiedBigCore()) {
            PlaybackDialogManager.getInstance().checkNetworkBeforePlay();
        } else {
            owner.startSelectedPlay(owner.currentPlayMode, owner.currentCodeRate);
        }
    }
}
