/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.iterface;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.tv.news.ads.sdk.exception.SdkException;
import com.sohu.tv.news.ads.sdk.model.RequestComponent;

import java.util.HashMap;
import java.util.Map;

public interface ILoader {
    void addAdErrorListener(IAdErrorEventListener l);

    void addAdsLoadedListener(IAdsLoadedListener l);

    void setDeviceType(int type);

    void setTimeOut(int timeout);

    void requestAds(RequestComponent component, HashMap<String, String> params) throws SdkException;

    void requestPauseAd(Context context, ViewGroup parent, HashMap<String, String> params, PopWindowCallback callback) throws SdkException;

    void removePauseAd();

    void destory();

    void onDownloadTaskStarted(Map<String, String> params) throws SdkException;

    void onDownloadTaskDeleted(String vid) throws SdkException;
}
