/*
 * Callback that receives a status change as a string key with an integer value.
 */
package com.valsaro.base.playflow;

public interface PlayStatusListener {
    void onStatusChanged(String key, int value);
}
