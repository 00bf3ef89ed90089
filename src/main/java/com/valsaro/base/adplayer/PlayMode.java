/*
 * The two playback modes passed to PlayerController2.setPlayMode.
 */
package com.valsaro.base.adplayer;

public enum PlayMode {

    REMOTE,
    NORMAL
}
