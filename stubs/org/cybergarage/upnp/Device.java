/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp;

import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.xml.Node;

/** A UPnP device, as its description document gives it. */
public class Device {
    public static final String ELEM_NAME = "device";

    private final Node rootNode;
    private final Node deviceNode;
    private SSDPPacket ssdpPacket;

    public Device(Node rootNode, Node deviceNode) {
        this.rootNode = rootNode;
        this.deviceNode = deviceNode;
    }

    public String getDeviceType() {
        return deviceNode.getNodeValue("deviceType");
    }

    public String getFriendlyName() {
        return deviceNode.getNodeValue("friendlyName");
    }

    public String getUDN() {
        return deviceNode.getNodeValue("UDN");
    }

    public void setSSDPPacket(SSDPPacket packet) {
        this.ssdpPacket = packet;
    }
}
