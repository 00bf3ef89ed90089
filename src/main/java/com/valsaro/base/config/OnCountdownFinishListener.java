/*
 * Called by AdCountDownTimer when its countdown reaches the end.
 */
package com.valsaro.base.config;

public interface OnCountdownFinishListener {
    void onFinished();
}
