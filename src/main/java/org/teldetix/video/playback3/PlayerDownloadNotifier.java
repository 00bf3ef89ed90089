/*
 * Tells the download side about the player's lifecycle by dispatching a PlayerToDownloadParams
 * through PlaybackManager with code 4287. onReady sends a quit action, and onStatusChanged sends a
 * start action carrying the online flag and the qipu id.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.model.PlayerToDownloadParams;

class PlayerDownloadNotifier implements StateCallback {
    final PlayControlLogic owner;

    PlayerDownloadNotifier(PlayControlLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        AppLog.c("qiyippsplay", "stopPPSPlayer >>  通知下载 onQuitPlayer() 完成");
        PlayerToDownloadParams quit_params = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.onQuitPlayer);
        PlaybackManager.getInstance().dispatch(4287, null, null, new Object[]{quit_params});
    }

    /**
     * Uses the same dispatch code as onReady; the two differ only in the action and the fields
     * set.
     */
    @Override
    public void onStatusChanged(boolean isOnlinePlay, String qipuId) {
        AppLog.c("qiyippsplay", "stopPPSPlayer >>  通知下载 onStartPlayer() 完成");
        PlayerToDownloadParams log_params = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.onStartPlayer);
        log_params.setOnlinePlay(isOnlinePlay);
        log_params.setQipuId(qipuId);
        PlaybackManager.getInstance().dispatch(4287, null, null, new Object[]{log_params});
    }
}
