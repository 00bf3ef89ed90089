/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.ssdp.SSDPPacket;

public interface SearchResponseListener {
    void deviceSearchResponseReceived(SSDPPacket packet);
}
