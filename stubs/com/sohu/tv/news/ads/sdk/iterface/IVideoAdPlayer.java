/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.iterface;

import com.sohu.tv.news.ads.sdk.model.VideoProgressUpdate;

public interface IVideoAdPlayer {
    void addCallback(IVideoAdPlayerCallback callback);

    void removeCallback(IVideoAdPlayerCallback callback);

    int getCurrentPos();

    VideoProgressUpdate getProgress();

    void loadAd(String url);

    void loadAd(String url, int pos);

    void onAdPlayTime(int seconds);

    void onBufferedComplete();

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    boolean playing();
}
