/*
 * Receives play statistics per item: onVV, onRealVV with a loading duration, and onHeartBeat and
 * onEnd with a play duration.
 */
package com.valsaro.api;

public interface SohuPlayerStatCallback {
    void onVV(SohuPlayerItemBuilder builder);

    void onRealVV(SohuPlayerItemBuilder builder, int loadingDuration);

    void onHeartBeat(SohuPlayerItemBuilder builder, int playDuration);

    void onEnd(SohuPlayerItemBuilder builder, int playDuration, boolean isComplete);
}
