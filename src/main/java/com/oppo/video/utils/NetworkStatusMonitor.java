/*
 * Tracks the network type reported on connectivity broadcasts and passes each change to registered
 * callbacks. A single instance from getInstance owns a receiver that, once registered, refreshes
 * the stored old and new states and then notifies every live callback with the pair. Callbacks are
 * held through weak references, so one no longer strongly held elsewhere can be collected and is
 * skipped on notification. When VideoUtils.CMCC is set, registration, unregistration and state
 * updates are all skipped, leaving both states at NETWORK_TYPE_UNKNOWN.
 */
package com.oppo.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.android.collect.Lists;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NetworkStatusMonitor {
    private final static String TAG = "NetworkStatusMonitor";

    private final ArrayList<WeakReference<NetworkMonitorCallback>> mCallbacks =
            Lists.newArrayList();
    private Context mContext;
    private int mOldNetworkState = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    private int mNewNetworkState = TelephonyManager.NETWORK_TYPE_UNKNOWN;


    /**
     * Listen for state change of the network .
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            MyLog.d(TAG, "onReceive action=" + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {


                MyLog.w(TAG, "Network Receiver:mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
                // Broadcasts are ignored while this switch is off and the states are not
                // refreshed, so the next accepted broadcast reports its state against the last one
                // seen with the switch on.
                if (VideoUtils.mCTANetworkAccessSwitch) {
                    updateNetworkState();
                    handleNetworkStateChanged();
                }
            }
        }
    };

    public NetworkStatusMonitor(Context context) {
        mContext = context;
    }

    private static NetworkStatusMonitor sInstance;

    /**
     * Only the first call's context is kept; contexts passed later are ignored.
     */
    public static synchronized NetworkStatusMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkStatusMonitor(context);
        }
        return sInstance;
    }

    public void registerListener() {
        if (!VideoUtils.CMCC) {
            IntentFilter networkFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, networkFilter);
            // Reads the current type right away so callbacks registered before the first broadcast
            // already receive a real value as the new state.
            updateNetworkState();
        }
    }

    public void unregisterListener() {
        if (!VideoUtils.CMCC) {
            // registerListener runs only once network access is granted, so the receiver may
            // never have been registered.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                MyLog.w(TAG, "unregisterListener: not registered");
            }
        }
    }

    private void updateNetworkState() {
        if (!VideoUtils.CMCC) {
            // The order matters: the previous new value becomes old before the fresh read, so
            // callbacks receive the pair (previous, current).
            mOldNetworkState = mNewNetworkState;
            mNewNetworkState = NetworkUtils.updateNetworkState(mContext);
        }
    }

    public void removeCallback(NetworkMonitorCallback callback) {
        // Iterates backwards so removing an entry does not shift the ones still to check; passing
        // null removes every cleared weak reference.
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            if (mCallbacks.get(i).get() == callback) {
                mCallbacks.remove(i);
            }
        }
    }

    public void registerCallback(NetworkMonitorCallback callback) {
        // Prevent adding duplicate callback
        for (int i = 0; i < mCallbacks.size(); i++) {
            if (mCallbacks.get(i).get() == callback) {
                return;
            }
        }
        // After pruning cleared references, the new callback receives the current pair at once
        // through sendUpdates, even if nothing changed since the last broadcast.
        mCallbacks.add(new WeakReference<>(callback));
        removeCallback(null); // remove unused references
        sendUpdates(callback);
    }

    protected void sendUpdates(NetworkMonitorCallback callback) {
        callback.onNetworkStateChanged(mOldNetworkState, mNewNetworkState);
    }

    // Notify listeners of an update state
    protected void handleNetworkStateChanged() {
        for (int i = 0; i < mCallbacks.size(); i++) {
            NetworkMonitorCallback cb = mCallbacks.get(i).get();
            if (cb != null) {
                cb.onNetworkStateChanged(mOldNetworkState, mNewNetworkState);
            }
        }
    }
}
