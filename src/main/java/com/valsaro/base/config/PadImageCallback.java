/*
 * Finishes showing a pause ad after its image loads. On success it logs an action, moves the
 * shared container into the target view and reports true. It then wires the image to
 * PadCloseListener and the close button to PadSkipListener. A failed load or a failing addView
 * reports false, and in that case no click handlers are set.
 */
package com.valsaro.base.config;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.base.cache.LoadListener;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;

class PadImageCallback implements LoadListener {
    final PadDataCallback owner;
    private final ImageView imageView;
    private final ImageView closeButton;

    PadImageCallback(PadDataCallback owner, ImageView imageView, ImageView closeButton) {
        this.owner = owner;
        this.imageView = imageView;
        this.closeButton = closeButton;
    }

    @Override
    public void onLoadFinished(boolean success, ImageView imageView) {
        if (success) {
            Logger.log(new ServerADActionLogItem(owner.loader.logSource, "19003"));
            try {
                // parentView is the same view as container here, because playPad set both.
                // Removing first lets addView accept the container when an earlier pause ad left
                // it attached.
                owner.loader.parentView.removeView(ServerAdsLoader.adContainer);
                owner.container.addView(ServerAdsLoader.adContainer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (null != owner.callback) {
                    owner.callback.onOpenResult(true);
                }
            } catch (Exception e) {
                LogManager.d("ServerAdsLoader", "pad viewGroup.addView exception=" + e.toString());
                if (null != owner.callback) {
                    owner.callback.onOpenResult(false);
                }
                return;
            }

            this.imageView.setOnClickListener(new PadCloseListener(this));
            closeButton.setOnClickListener(new PadSkipListener(this));

        } else {
            if (null != owner.callback) {
                owner.callback.onOpenResult(false);
            }
        }
    }
}
