/*
 * Keeps one process-wide record of the current network type and tells registered Observers when it
 * changes. When a broadcast arrives, NetworkObserver reads the type through NetworkUtils and hands
 * it to the shared NetworkTypeNotifier, which drops repeats and calls notifyObservers with the new
 * int.
 */
package com.valsaro.base.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.player.util.Logger;
import com.valsaro.base.utils.NetworkUtils;

import java.util.Observable;

public class PlayerNetwork {
    public static class NetworkTypeNotifier extends Observable {
        /**
         * Created lazily by getInstance, which is synchronized so concurrent first calls still get
         * a single instance.
         */
        private static NetworkTypeNotifier instance = null;

        /**
         * Starts at -1, so the first reported type other than -1 always notifies.
         */
        private int currentNetworkType = -1;

        private NetworkTypeNotifier() {
        }

        public static synchronized NetworkTypeNotifier getInstance() {
            if (instance == null) {
                instance = new NetworkTypeNotifier();
            }
            return instance;
        }

        public void setNetworkType(int networkType) {
            Logger.info("PlayerNetwork", "setCurrentNettype " + networkType);
            if (currentNetworkType != networkType) {
                currentNetworkType = networkType;
                // Observable.notifyObservers does nothing unless setChanged ran first, and it
                // clears the flag after notifying.
                setChanged();
                notifyObservers(currentNetworkType);
                Logger.info("PlayerNetwork", "notifyObservers " + currentNetworkType);
            }
        }

        public int getNetworkType() {
            return currentNetworkType;
        }

        /**
         * Overridden with unchanged behavior, which makes it callable from other classes in this
         * package.
         */
        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }

    /**
     * On each broadcast, this re-reads the network type and pushes it into the shared
     * NetworkTypeNotifier.
     */
    public static class NetworkObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int nettype = NetworkUtils.getNetworkType(context);
            NetworkTypeNotifier.getInstance().setNetworkType(nettype);
        }
    }
}
