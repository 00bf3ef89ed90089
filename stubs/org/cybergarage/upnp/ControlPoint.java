/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.SearchResponseListener;

import java.util.ArrayList;
import java.util.List;

/** The UPnP control point: holds the devices it knows and its listeners; start() finds none here. */
public class ControlPoint {
    protected final List<Device> devices = new ArrayList<Device>();
    protected final List<SearchResponseListener> searchListeners = new ArrayList<SearchResponseListener>();
    protected final List<DeviceChangeListener> changeListeners = new ArrayList<DeviceChangeListener>();

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void addSearchResponseListener(SearchResponseListener l) {
        searchListeners.add(l);
    }

    public void addDeviceChangeListener(DeviceChangeListener l) {
        changeListeners.add(l);
    }

    public Device getDevice(String udn) {
        for (Device d : devices) {
            if (udn != null && udn.equals(d.getUDN())) {
                return d;
            }
        }
        return null;
    }
}
