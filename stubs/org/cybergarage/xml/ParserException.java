/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.xml;

public class ParserException extends Exception {
    public ParserException(Exception cause) {
        super(cause);
    }
}
