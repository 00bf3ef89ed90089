package com.oppo.video.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test set-up: a Wi-Fi connection (type name "WIFI"), and the network access a user granted to the app. */
public final class NetworkAccess {

    private NetworkAccess() {
    }

    public static void grantOnWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // named as a phone names it
        shadowOf(cm).setActiveNetworkInfo(wifi);
        VideoUtils.mCTANetworkAccessSwitch = true;
        NetworkUtils.updateNetworkState(app);
    }
}
