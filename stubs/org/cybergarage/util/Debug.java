/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.util;

public class Debug {
    public static void warning(String message) {
        System.err.println("CyberGarage warning: " + message);
    }

    public static void warning(Exception e) {
        warning(String.valueOf(e));
    }
}
