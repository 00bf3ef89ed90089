/*
 * Preroll ad outcome: onAdReady once the ad is shown, onAdResult with a success flag and a reason
 * code.
 */
package com.valsaro.base.config;

public interface AdPlayCallback {
    void onAdResult(boolean success, int reason);

    void onAdReady();
}
