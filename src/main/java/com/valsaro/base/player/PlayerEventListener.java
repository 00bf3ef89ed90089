package com.valsaro.base.player;

import com.valsaro.base.adplayer.PlayerListener;

/** A PlayerListener whose events an implementation may leave out (they do nothing by default). */
public interface PlayerEventListener extends PlayerListener {
    default void onError(int what, int extra) {
    }

    default void onNotify(int what, int extra) {
    }

    default void onBuffering(int percent) {
    }

    default void onDecodeTypeChanged(boolean supportHard, int oldType, int newType) {
    }
}
