/*
 * Receives the current list of renderer friendly names whenever DeviceSearcher reports a change.
 */
package com.valsaro.base.player.dlna;

import java.util.List;

public interface DeviceListCallback {
    void onDeviceListChanged(List<String> deviceNames);
}
