/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp.ssdp;

import java.util.HashMap;
import java.util.Map;

/** An SSDP message: its header fields. */
public class SSDPPacket {
    private final Map<String, String> headers = new HashMap<String, String>();

    public void setHeader(String name, String value) {
        headers.put(name.toUpperCase(), value);
    }

    private String header(String name) {
        String v = headers.get(name);
        return v == null ? "" : v;
    }

    public String getNT() {
        return header("NT");
    }

    public String getUSN() {
        return header("USN");
    }

    public String getLocation() {
        return header("LOCATION");
    }

    public boolean isRootDevice() {
        return getNT().contains("upnp:rootdevice") || getUSN().contains("upnp:rootdevice")
                || header("ST").contains("upnp:rootdevice");
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
