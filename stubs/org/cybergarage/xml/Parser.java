/* Stand-in for the CyberLink UPnP stack (org.cybergarage), which no registry serves: no SSDP network search runs here, so no renderer device is found. */
package org.cybergarage.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

/** Reads an XML document (a device description) into Nodes. */
public class Parser {
    public Node parse(URL url) throws ParserException {
        try {
            InputStream in = url.openStream();
            try {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                Deque<Node> open = new ArrayDeque<Node>();
                Node root = null;
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG) {
                        Node n = new Node(p.getName());
                        if (open.isEmpty()) {
                            root = n;
                        } else {
                            open.peek().addNode(n);
                        }
                        open.push(n);
                    } else if (e == XmlPullParser.TEXT && !open.isEmpty()) {
                        open.peek().setValue(p.getText().trim());
                    } else if (e == XmlPullParser.END_TAG) {
                        open.pop();
                    }
                }
                return root;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
