/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.iterface;

public interface IVideoAdPlayerCallback {
    void onPlay();

    void onPause();

    void onResume();

    void onEnded();

    void adClicked();
}
