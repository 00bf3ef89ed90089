package com.valsaro.base.playflow;

import com.valsaro.base.media.advert.PlayItem;

/** Play statistics of the item being played: VV, real VV (with the loading time), heartbeat, end. */
public interface PlayFlowCallback {
    void onVV(PlayItem playItem);

    void onRealVV(PlayItem playItem, int loadingDuration);

    void onHeartBeat(PlayItem playItem, int playDuration);

    void onEnd(PlayItem playItem, int playDuration, boolean isComplete);
}
