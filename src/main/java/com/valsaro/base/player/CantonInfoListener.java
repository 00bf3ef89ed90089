/*
 * Callback receiving one cantonInfo string from a player.
 */
package com.valsaro.base.player;

public interface CantonInfoListener {
    void onCantonInfo(String cantonInfo);
}
