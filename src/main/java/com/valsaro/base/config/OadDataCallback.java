/*
 * Receives the preroll ad list response and prepares the shared container for the first ad, a
 * full-size image with a countdown label at the top right. It sets the loader's showing flag,
 * current ad, event URL and type, and a fresh countdown timer. It then asks the image loader to
 * fetch the picture with an OadImageCallback, which attaches the container and starts the timer.
 * Failures before that point report false to the player callback: reason 1 for a request error and
 * 2 when there is no ad.
 */
package com.valsaro.base.config;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.base.entity.ServerAdListData;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.NetResultHandler;

class OadDataCallback extends NetResultHandler {
    final AdPlayCallback callback;
    final ServerAdsLoader loader;

    OadDataCallback(ServerAdsLoader loader, AdPlayCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected void handleErrorMessage(int what, int errCode, String errMsg) {

        LogManager.w("ServerAdsLoader", "ServerAdListData error:" + errCode + ",msg:" + errMsg);
        if (null != callback) {
            callback.onAdResult(false, 1);
            loader.adShowing = false;
        }
    }

    @Override
    protected void handleNetResult(int what, boolean fromCache,
                                   Object retObj) {

        LogManager.d("ServerAdsLoader", "ServerAdListData handleNetResult:" + retObj);
        OpenAPIWrap.ServerAdListDataWrap wrap = (OpenAPIWrap.ServerAdListDataWrap) retObj;
        ServerAdListData serverAdListData = wrap.getData();
        // Only the first ad in the list is used; a null body or an empty list means there is
        // nothing to show.
        if (null == serverAdListData || serverAdListData.getAds().size() == 0) {

            if (null != callback) {
                callback.onAdResult(false, 2);
                loader.adShowing = false;
            }
        } else {
            // Set before the image loads, so isAdShowing already reports true while the picture is
            // still being fetched.
            loader.adShowing = true;
            loader.adDetail = serverAdListData.getAds().get(0);

            // one extra second so the countdown text can reach zero
            loader.countDownTimer = new AdCountDownTimer(loader, (1 + loader.adDetail.getAdv_time()) * 1000, 1000);

            // Kept on the loader so that handleAdClick can act on this ad after a click.
            loader.eventUrl = loader.adDetail.getEvent_url();
            loader.eventType = loader.adDetail.getEvent_type();
            ImageView imageView = new ImageView(ServerAdsLoader.appContext);
            final TextView countView = new TextView(ServerAdsLoader.appContext);

            // The container is shared with pause ads, so any old children are cleared first.
            ServerAdsLoader.adContainer.removeAllViews();
            ServerAdsLoader.adContainer.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            lp_close.topMargin = 20;
            lp_close.rightMargin = 40;
            ServerAdsLoader.adContainer.addView(countView, lp_close);

            if (null != ServerAdsLoader.imageLoader) {

                ServerAdsLoader.imageLoader.displayImageWithListener(loader.adDetail.getValue(), imageView,
                                                  new OadImageCallback(this, countView));
            }
        }
    }
}
