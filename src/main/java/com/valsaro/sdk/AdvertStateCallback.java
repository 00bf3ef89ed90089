package com.valsaro.sdk;

public interface AdvertStateCallback {
    /**
     * Called when the advertising url ready.
     */
    void onFetchAdUrl(String url);

    /**
     * Called while advertising playing, deliver the playing states.
     *
     * @param position the current advertising position.
     * @param duration the total duration of advertising.
     */
    void onAdProgressUpdate(int position, int duration);

    /**
     * Called when advertising terminated.
     */
    void onAdsCompleted();
}
