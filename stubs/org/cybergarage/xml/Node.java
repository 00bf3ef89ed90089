/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.List;

/** An element of an XML document: name, text value and child elements. */
public class Node {
    private final String name;
    private String value = "";
    private final List<Node> children = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void addNode(Node child) {
        children.add(child);
    }

    public Node getNode(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public String getNodeValue(String childName) {
        Node child = getNode(childName);
        return child == null ? "" : child.value;
    }
}
