/*
 * Forwards the player layer's view-ready event to the manager's buildListener when one is set. The
 * field is read at call time; with no listener set, the event is only logged.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.ViewReadyListener;
import com.valsaro.base.widget.VideoView;

class ViewBuildAdapter implements ViewReadyListener {
    final PlayerManager manager;
    
    ViewBuildAdapter(PlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onBuild(VideoView videoView) {
        LogManager.d("PlayerManager", "onBuild");
        if (manager.buildListener != null) {
            manager.buildListener.onBuild(videoView);
        }
    }
}
