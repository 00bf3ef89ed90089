/*
 * Receives new video dimensions; VideoSizeAdapter forwards them here.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.player.VideoPlayer2;

public interface SizeChangeListener {
    public void onVideoSizeChanged(final VideoPlayer2 player, int width, int height);
}
