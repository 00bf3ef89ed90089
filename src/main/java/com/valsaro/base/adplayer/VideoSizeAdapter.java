/*
 * Relays video size changes from the player layer to the manager's optional sizeChangeListener,
 * and logs each change.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.VideoPlayer2;
import com.valsaro.base.player.VideoSizeListener;

class VideoSizeAdapter implements VideoSizeListener {
    final PlayerManager manager;
    
    VideoSizeAdapter(PlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onVideoSizeChanged(VideoPlayer2 player, int width, int height) {
        LogManager.d("PlayerManager", "onVideoSizeChangedListener, width:" + width + ", height:" + height);
        // The listener is read from the manager at call time, so one set or cleared later applies
        // from the next event; with none set, the event is only logged.
        if (manager.sizeChangeListener != null) {
            manager.sizeChangeListener.onVideoSizeChanged(player, width, height);
        }
    }
}
