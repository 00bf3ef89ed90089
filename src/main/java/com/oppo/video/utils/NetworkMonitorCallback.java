package com.oppo.video.utils;

/**
 * A class with an empty handler, so subclasses override only when needed.
 */
public class NetworkMonitorCallback {
    /**
     * This method avoid some depends between network monitor and some view
     * we establish ourselves
     @param oldNetworkState the old status of network state
     @param newNetworkState the new status of network state
     */
    public void onNetworkStateChanged(int oldNetworkState, int newNetworkState){
    };
}
