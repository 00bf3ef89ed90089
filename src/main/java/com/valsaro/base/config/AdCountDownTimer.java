/*
 * Counts down the preroll ad, writing the remaining seconds into an optional text view on each
 * tick and notifying an optional listener when it ends. Both targets are set after construction
 * and must be set before start() to take effect.
 */
package com.valsaro.base.config;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.valsaro.base.log.LogManager;

class AdCountDownTimer extends CountDownTimer {

    private TextView countView;
    private OnCountdownFinishListener finishListener;

    final ServerAdsLoader loader;

    public AdCountDownTimer(ServerAdsLoader loader, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loader = loader;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public void setFinishListener(OnCountdownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onFinish() {
        LogManager.d("ServerAdsLoader", "MyCount onFinish");
        if (null != finishListener) {
            finishListener.onFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != countView) {
            LogManager.d("ServerAdsLoader", "MyCount onTick=" + millisUntilFinished);
            // Shows whole seconds minus one with a leading zero: 6000 ms left gives "05", 1000 ms
            // left gives "00".
            countView.setText("0" + String.valueOf(millisUntilFinished / 1000 - 1));
            countView.setTextColor(Color.WHITE);
            countView.setTextSize(20F);
        }
    }
}
