/*
 * Click handler on the pause ad image: detaches the shared container and runs the ad's event
 * action through handleAdClick(2).
 */
package com.valsaro.base.config;

import android.view.View;

class PadCloseListener implements View.OnClickListener {
    private final PadImageCallback imageCallback;

    PadCloseListener(PadImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onClick(View v) {
        imageCallback.owner.loader.parentView.removeView(ServerAdsLoader.adContainer);
        imageCallback.owner.loader.handleAdClick(2);
    }
}
