/*
 * Declares the callback that AdsTimer's handler calls when a timer fires.
 */
package com.valsaro.base.adplayer;

public interface TimeoutCallback {
    public void onTimeout();
}
