/*
 * Callback for player errors, notifications, buffering progress and decoder switches, each
 * reported through integer codes.
 */
package com.valsaro.base.adplayer;

public interface PlayerListener {
    public void onError(int what, int extra);

    public void onNotify(int what, int extra);

    public void onBuffering(int percent);

    public void onDecodeTypeChanged(boolean supportHard, int oldType, int newType);
}
