/*
 * Close button handler for the pause ad: it only detaches the shared container, with no logging,
 * no dismissal and no event action.
 */
package com.valsaro.base.config;

import android.view.View;

class PadSkipListener implements View.OnClickListener {
    private final PadImageCallback imageCallback;

    PadSkipListener(PadImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onClick(View v) {
        imageCallback.owner.container.removeView(ServerAdsLoader.adContainer);
    }
}
