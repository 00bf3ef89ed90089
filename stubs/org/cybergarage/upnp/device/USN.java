/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.upnp.device;

public class USN {
    /** The device's UDN: the part of a USN before "::". */
    public static String getUDN(String usn) {
        if (usn == null) {
            return "";
        }
        int i = usn.indexOf("::");
        return (i < 0 ? usn : usn.substring(0, i)).trim();
    }
}
