/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.tv.news.ads.sdk.iterface.IAdsLoadedListener;
import com.sohu.tv.news.ads.sdk.iterface.ILoader;
import com.sohu.tv.news.ads.sdk.iterface.PopWindowCallback;
import com.sohu.tv.news.ads.sdk.model.RequestComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Answers every ad request with "no ad". */
class NoAdsLoader implements ILoader {
    private final List<IAdErrorEventListener> errorListeners = new ArrayList<IAdErrorEventListener>();

    public void addAdErrorListener(IAdErrorEventListener l) {
        errorListeners.add(l);
    }

    public void addAdsLoadedListener(IAdsLoadedListener l) {
    }

    public void setDeviceType(int type) {
    }

    public void setTimeOut(int timeout) {
    }

    public void requestAds(RequestComponent component, HashMap<String, String> params) {
        IAdsLoadedError error = new IAdsLoadedError() {
            public String getErrorType() {
                return "NO_AD";
            }
        };
        for (IAdErrorEventListener l : new ArrayList<IAdErrorEventListener>(errorListeners)) {
            l.onAdsLoadedError(error);
        }
    }

    public void requestPauseAd(Context context, ViewGroup parent, HashMap<String, String> params, PopWindowCallback callback) {
        if (callback != null) {
            callback.onOpenResult(false);
        }
    }

    public void removePauseAd() {
    }

    public void destory() {
        errorListeners.clear();
    }

    public void onDownloadTaskStarted(Map<String, String> params) {
    }

    public void onDownloadTaskDeleted(String vid) {
    }
}
