package com.valsaro.player.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.player.util.Logger;
import com.valsaro.player.util.NetworkUtil;

import java.util.Observable;

public class PlayerNetwork {
    /**
     * Process-wide observable that holds the last known network type. Observers receive the new
     * type as an Integer argument.
     */
    public static class NetworkState extends Observable {
        private static NetworkState instance = null;

        private int currentNetworkType = -1;

        private NetworkState() {
        }

        public static synchronized NetworkState getInstance() {
            if (instance == null) {
                instance = new NetworkState();
            }
            return instance;
        }

        public void setNetworkType(int networkType) {
            Logger.info("PlayerNetwork", "setCurrentNettype " + networkType);
            // Observers hear only real changes. The field starts at -1, so the first reported type
            // normally triggers a notification.
            if (currentNetworkType != networkType) {
                currentNetworkType = networkType;
                setChanged();
                notifyObservers(currentNetworkType);
                Logger.info("PlayerNetwork", "notifyObservers " + currentNetworkType);
            }
        }

        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }

    /**
     * On each broadcast, this re-reads the network type and pushes it into the shared
     * NetworkState.
     */
    public static class NetworkObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int nettype = NetworkUtil.getNetworkType(context);
            NetworkState.getInstance().setNetworkType(nettype);
        }
    }
}
