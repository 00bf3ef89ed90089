package com.oppo.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the app last read: the type of the active connection
 * (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE ...) or -1 when none is connected. Read again by
 * updateNetworkState, which the callers run once network access is granted and on each
 * connectivity change.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public static volatile int mNetworkState = -1;

    public static int updateNetworkState(Context context) {
        int state = -1;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            state = info.getType();
        }
        mNetworkState = state;
        MyLog.d(TAG, "updateNetworkState, mNetworkState=" + state);
        return state;
    }

    public static boolean isWiFiValid() {
        return mNetworkState == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileValid() {
        return mNetworkState == ConnectivityManager.TYPE_MOBILE;
    }
}
