/*
 * Receives the pause ad list response and lays out the shared container for the first ad: a
 * centered image at three fifths of the target view's size, with a close button near the image's
 * top right corner. It stores the ad and its event URL and type on the loader for later clicks. It
 * then has the image loader fetch the picture with a PadImageCallback, which attaches the
 * container. Any failure before that, including a missing image loader, reports false to the open
 * listener.
 */
package com.valsaro.base.config;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.base.entity.ServerAdListData;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.NetResultHandler;

class PadDataCallback extends NetResultHandler {
    final ServerAdsLoader loader;
    final ViewGroup container;
    final OpenResultListener callback;

    PadDataCallback(ServerAdsLoader loader, ViewGroup container, OpenResultListener callback) {
        this.loader = loader;
        this.container = container;
        this.callback = callback;
    }

    @Override
    protected void handleNetResult(int what, boolean fromCache,
                                   Object retObj) {
        LogManager.d("ServerAdListData", "handleNetResult:" + retObj);
        OpenAPIWrap.ServerAdListDataWrap wrap = (OpenAPIWrap.ServerAdListDataWrap) retObj;
        ServerAdListData serverAdListData = wrap.getData();
        // Only the first ad is used. The getWidth and getHeight calls below read the target's
        // current size, so the target must already be laid out.
        if (null != serverAdListData && serverAdListData.getAds().size() > 0) {
            loader.adDetail = serverAdListData.getAds().get(0);
            loader.eventUrl = loader.adDetail.getEvent_url();
            loader.eventType = loader.adDetail.getEvent_type();

            ImageView imageView = new ImageView(ServerAdsLoader.appContext);
            ImageView closeButton = new ImageView(ServerAdsLoader.appContext);
            closeButton.setBackgroundResource(android.R.drawable.ic_delete);

            ServerAdsLoader.adContainer.removeAllViews();
            // the ad image takes the centered three fifths of the container
            ServerAdsLoader.adContainer.addView(imageView, new FrameLayout.LayoutParams(container.getWidth() * 3 / 5, container.getHeight() * 3 / 5,
                    Gravity.CENTER));

            FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            // These margins place the button 5 px inside the image's top right corner: a 1000 by
            // 500 container gives a 600 by 300 image starting 100 from the top and 200 from the
            // right, so the margins are 105 and 205.
            lp_close.topMargin = container.getHeight() * 1 / 5 + 5;
            lp_close.rightMargin = container.getWidth() * 1 / 5 + 5;
            ServerAdsLoader.adContainer.addView(closeButton, lp_close);

            if (null != ServerAdsLoader.imageLoader) {
                ServerAdsLoader.imageLoader.displayImageWithListener(loader.adDetail.getValue(), imageView,
                                                  new PadImageCallback(this , imageView,closeButton));
            } else {
                if (null != callback) {
                    callback.onOpenResult(false);
                }
            }
        } else {
            if (null != callback) {
                callback.onOpenResult(false);
            }
        }
    }

    @Override
    protected void handleErrorMessage(int what, int errCode, String errMsg) {
        LogManager.w("ServerAdListData", "error:" + errCode + ",msg:" + errMsg);
        if (null != callback) {
            callback.onOpenResult(false);
        }
    }
}
