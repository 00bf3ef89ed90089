/*
 * Adds a free-flow parameter to the current play address and restarts paused local-server TS
 * playback when free flow is on. Free flow counts as on only when the player's extra data has info
 * whose dx equals 1 and whose dx_value is non-empty, and both public actions check this first. The
 * single instance is kept in ServiceHolder.shared and created on the first getInstance call.
 */
package org.teldetix.video.playback3;

import android.text.TextUtils;

import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.player.PlayerType2;

public class FreeFlowHelper {
    public static FreeFlowHelper getInstance() {
        if (ServiceHolder.shared == null) {
            ServiceHolder.shared = new FreeFlowHelper();
        }
        return ServiceHolder.shared;
    }

    FreeFlowHelper() {
    }

    public void appendFreeFlowParam() {
        if (isFreeFlowEnabled() && !TextUtils.isEmpty(VideoPlayer.getInstance().playExtra.getPlayAddr())) {
            // The address already has a query string, so the value joins with an ampersand. For
            // example "a.m3u8?x=1" becomes "a.m3u8?x=1&" plus dx_value, while "a.m3u8" takes a
            // question mark instead.
            if (VideoPlayer.getInstance().playExtra.getPlayAddr().contains("?")) {
                VideoPlayer.getInstance().playExtra.setPlayAddr(VideoPlayer.getInstance().playExtra.getPlayAddr() + "&" + VideoPlayer.getInstance().playExtra.getDxInfo().dx_value);

            } else {
                VideoPlayer.getInstance().playExtra.setPlayAddr(VideoPlayer.getInstance().playExtra.getPlayAddr() + "?" + VideoPlayer.getInstance().playExtra.getDxInfo().dx_value);
            }
        }
    }

    public boolean switchToFreeFlowPlay() {
        boolean ret = false;

        if (isFreeFlowEnabled()) {
            PlaybackSession session = PlaybackSession.getInstance();
            if (session.getPaused() && !TextUtils.isEmpty(session.getAlbumId()) && session.getAlbumId().contains("127.0.0.1")) {
                if (PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS ||
                        PlayControlLogic.getInstance().getCurrentPlayMode() == PlayerType2.QIYI_TS_HARDWARE) {
                    PromptDialogs.toast2(QYVideoLib.s_globalContext, "切换免流量播放中...");
                    VideoPlayer.getInstance().showLoading();
                    VideoPlayer.getInstance().stopPlayback(7);
                    PlayControlLogic.getInstance().replayCurrent();
                    ret = true;
                }
            }
        }
        return ret;
    }

    public boolean isFreeFlowEnabled() {
        return !VideoPlayer.getInstance().playExtra.isDxInfoNull() &&
                1 == VideoPlayer.getInstance().playExtra.getDxInfo().dx &&
                !TextUtils.isEmpty(VideoPlayer.getInstance().playExtra.getDxInfo().dx_value);
    }
}
