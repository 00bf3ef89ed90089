/*
 * Main handler for a judged play mode. It records the mode on the owner, maps the two new-live
 * modes to existing player types with the real URL as the play address, and otherwise resolves the
 * type against the owner's current code rate before starting playback.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.playback2.PlaybackDialogManager;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlayerType2;

class DefaultPlayTypeCallback implements PlayModeCallback {
    final PlayControlLogic owner;

    DefaultPlayTypeCallback(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;
        AppLog.c("qiyippsplay", "playType = " + owner.currentPlayMode);

        // A null mode means no player type fits, so an address-error dialog is shown and nothing
        // starts.
        if (playType == null) {
            PlaybackDialogManager.getInstance().showAddressErrorDialog(PlayErrorMessages.getMessage("playModeUnknow"));
        } else {
            if (PlayerType2.TS_NEW_LIVE == playType) {
                owner.currentPlayMode = PlayerType2.QIYI_TS;
                VideoPlayer.getInstance().playExtra.setPlayAddr(realPlayUrl);
            } else if (PlayerType2.PPS_NEW_LIVE == playType) {
                owner.currentPlayMode = PlayerType2.PPS_LOCALSERVER_LIVE;
                VideoPlayer.getInstance().playExtra.setPlayAddr(realPlayUrl);
            } else {
                owner.currentPlayMode = owner.resolvePlayerType(owner.currentPlayMode, owner.currentCodeRate);

                AppLog.c("qiyippsplay", "playType = " + owner.currentPlayMode);
                owner.notifyCodeRate(owner.currentCodeRate, owner.currentPlayMode);

                // In the resolved branch checkPlayData gates both playSelectedType and the later
                // start, so on failure neither runs.
                if (!owner.checkPlayData()) {
                    return;
                }

                owner.playSelectedType(owner.currentPlayMode, owner.currentCodeRate);
            }

            // The live branches reach this point without resolvePlayerType or notifyCodeRate. The
            // resolved branch reaches it after a second checkPlayData.
            if (owner.checkPlayData()) {
                PlayStreamUtils.applySkipTime(owner.currentPlayMode);
                owner.startSelectedPlay(owner.currentPlayMode, owner.currentCodeRate);
            }
        }
    }
}
