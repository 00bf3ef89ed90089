package com.valsaro.base.adplayer;

import com.valsaro.base.widget.VideoView;

/**
 * Receives the VideoView once it is built; ViewBuildAdapter forwards its events here.
 */
public interface BuildListener {
    public void onBuild(VideoView view);
}
