/*
 * Callback naming the VideoPlayer2 whose seek has finished.
 */
package com.valsaro.base.player;

public interface SeekListener {
    void onSeekComplete(VideoPlayer2 player);
}
