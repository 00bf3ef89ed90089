/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk;

import android.content.Context;

import com.sohu.tv.news.ads.sdk.exception.SdkException;
import com.sohu.tv.news.ads.sdk.iterface.ILoader;

public class SdkFactory {
    public static boolean isDebug = false;
    private static final SdkFactory instance = new SdkFactory();

    public static SdkFactory getInstance() {
        return instance;
    }

    public void prepare(Context context) {
    }

    public ILoader createAdsLoader(Context context) throws SdkException {
        return new NoAdsLoader();
    }

    public void downloadAds(Context context) {
    }

    public void destory() {
    }
}
