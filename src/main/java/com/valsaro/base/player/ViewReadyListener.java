/*
 * Single-method callback that hands its implementer a VideoView through onBuild.
 */
package com.valsaro.base.player;

import com.valsaro.base.widget.VideoView;

public interface ViewReadyListener {
    void onBuild(VideoView videoView);
}
