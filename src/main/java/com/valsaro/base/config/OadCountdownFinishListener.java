/*
 * Runs when the preroll countdown ends: detaches the shared ad container from the parent view,
 * clears the showing flag, and reports a successful end with reason 0 to the player callback.
 */
package com.valsaro.base.config;

class OadCountdownFinishListener implements OnCountdownFinishListener {
    private final OadImageCallback imageCallback;

    OadCountdownFinishListener(OadImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onFinished() {
        imageCallback.owner.loader.parentView.removeView(ServerAdsLoader.adContainer);
        imageCallback.owner.loader.adShowing = false;
        if (null != imageCallback.owner.callback) {
            imageCallback.owner.callback.onAdResult(true, 0);
            imageCallback.owner.loader.adShowing = false;
        }
    }
}
