/*
 * Pause ad result: true once the ad is attached to the target view, otherwise false.
 */
package com.valsaro.base.config;

public interface OpenResultListener {
    void onOpenResult(boolean result);
}
