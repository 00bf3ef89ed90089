package com.valsaro.base.player.dlna;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;

/** The SDK's UPnP control point: one for the process, with the renderer the user selected. */
public class DlnaControlPoint extends ControlPoint {
    private static DlnaControlPoint instance;
    private Device selectedDevice;

    public static synchronized DlnaControlPoint getInstance() {
        if (instance == null) {
            instance = new DlnaControlPoint();
        }
        return instance;
    }

    public void selectDevice(Device device) {
        selectedDevice = device;
    }
}
