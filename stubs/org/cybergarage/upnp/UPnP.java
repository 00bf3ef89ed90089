/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp;

import org.cybergarage.xml.Parser;

public class UPnP {
    public static Parser getXMLParser() {
        return new Parser();
    }
}
