/*
 * Handles a judged mode for local playback. The mode is resolved and announced with the local
 * construction code rate. If checkPlayData passes, the selected type is played and then started;
 * on the simplified big core, a null mode triggers checkNetworkBeforePlay instead of starting.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.playback2.PlaybackDialogManager;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlayerType2;

class LocalPlayTypeCallback implements PlayModeCallback {
    final PlayControlLogic owner;

    LocalPlayTypeCallback(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayModeJudged(PlayerType2 playType, String realPlayUrl) {
        owner.currentPlayMode = playType;

        owner.currentPlayMode = owner.resolvePlayerType(owner.currentPlayMode, CodeRateType.CONSTRUCTION_LOCAL_CODERATE);

        AppLog.c("qiyippsplay", "playType = " + owner.currentPlayMode);
        owner.notifyCodeRate(CodeRateType.CONSTRUCTION_LOCAL_CODERATE, owner.currentPlayMode);

        if (owner.checkPlayData()) {
            // Passes the resolved currentPlayMode.
            owner.playSelectedType(owner.currentPlayMode, CodeRateType.CONSTRUCTION_LOCAL_CODERATE);
            if (owner.currentPlayMode == null && QYVideoLib.checkIsSimplifiedBigCore()) {
                PlaybackDialogManager.getInstance().checkNetworkBeforePlay();
            } else {
                // Starting uses the owner's currentCodeRate, not the local code rate used above
                // for resolving and for playSelectedType.
                owner.startSelectedPlay(owner.currentPlayMode, owner.currentCodeRate);
            }
        }
    }
}
