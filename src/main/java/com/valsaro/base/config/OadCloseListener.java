/*
 * Click handler on the preroll ad container: runs the ad's click action through handleAdClick(1),
 * stops the countdown so onFinish never fires, and reports a successful end with reason 0.
 */
package com.valsaro.base.config;

import android.view.View;

class OadCloseListener implements View.OnClickListener {
    private final OadImageCallback imageCallback;

    OadCloseListener(OadImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onClick(View v) {
        imageCallback.owner.loader.handleAdClick(1);
        imageCallback.owner.loader.countDownTimer.cancel();
        if (null != imageCallback.owner.callback) {
            imageCallback.owner.callback.onAdResult(true, 0);
            imageCallback.owner.loader.adShowing = false;
        }
    }
}
