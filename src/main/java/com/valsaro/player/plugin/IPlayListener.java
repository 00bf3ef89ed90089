package com.valsaro.player.plugin;

/** Told of the end or interruption of a play in the external player app. */
public interface IPlayListener {
    String getAppKey();

    void onPlayEnd(VideoInfo info, boolean isOver);

    void onPlayInterrupt(VideoInfo info, int startPosition);
}
