/*
 * Finishes showing a preroll ad once its image has loaded. On success it logs an action and
 * attaches the shared container over the whole parent view. It then raises the stored daily play
 * count, makes the container clickable, signals readiness and starts the countdown that
 * OadDataCallback created. A failed load or a failing addView reports false with reason 1.
 */
package com.valsaro.base.config;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.base.cache.LoadListener;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.PreferenceUtils;

class OadImageCallback implements LoadListener {

    private final TextView countView;
    final OadDataCallback owner;

    OadImageCallback(OadDataCallback owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public void onLoadFinished(boolean success, ImageView imageView) {
        if (success) {
            Logger.log(new ServerADActionLogItem(owner.loader.logSource, "19004"));
            // Removing first keeps addView from failing when the container is still attached to
            // this parent; if it sits in another parent, addView throws and the catch reports
            // failure.
            owner.loader.parentView.removeView(ServerAdsLoader.adContainer);
            try {
                owner.loader.parentView.addView(ServerAdsLoader.adContainer,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                LogManager.d("ServerAdsLoader", "oad viewGroup.addView exception=" + e.toString());
                owner.loader.adShowing = false;
                if (null != owner.callback) {
                    owner.callback.onAdResult(false, 1);
                }
                return;
            }

            if (null != AppContext.getContext()) {
                // canPlayOad compares this counter with the daily limit.
                int play_count_oneday = PreferenceUtils.getInt(AppContext.getContext(), "play_serverOAD_count_oneday", 0);
                PreferenceUtils.putInt(ServerAdsLoader.appContext, "play_serverOAD_count_oneday", play_count_oneday + 1);
            }

            ServerAdsLoader.adContainer.setOnClickListener(new OadCloseListener(this));
            if (null != owner.callback) {
                owner.callback.onAdReady();
            }
            // The label and the finish listener are set before start so that the first tick and
            // the finish reach them.
            owner.loader.countDownTimer.setCountView(countView);
            owner.loader.countDownTimer.setFinishListener(new OadCountdownFinishListener(this));
            owner.loader.countDownTimer.start();
        } else {
            if (null != owner.callback) {
                owner.callback.onAdResult(false, 1);
                owner.loader.adShowing = false;
            }
        }
    }


}
