/*
 * Parses an XML string into a dom4j document using one SAXReader per instance, then passes the
 * root element to the subclass's onParser, which builds the ResultInfo. The constructor sets the
 * reader's features before any parse can run. The static helpers let subclasses read child text
 * through an XPath built from an element's absolute path.
 */
package com.oppo.video.parser;

import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class Dom4JXmlParser implements XmlParser {
    private final SAXReader reader = new SAXReader();

    public Dom4JXmlParser() {
        // Keep external entities and DTDs from being resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the SAX parser rejects a feature, construction still succeeds, and any features
            // after that one in the block are not set.
            MyLog.w("Dom4JXmlParser", "parser feature not supported");
        }
    }
    
    @Override
    public ResultInfo parser(String xml) {
        Document document;
        try {
            // A malformed document yields null rather than an exception, so callers must check for
            // null.
            document = reader.read(new StringReader(xml));
        } catch (DocumentException e) {
            MyLog.w("Dom4JXmlParser", "parser catch exception");
            return null;
        }
        Element rootElement = document.getRootElement();
        return onParser(rootElement);
    }

    public abstract ResultInfo onParser(Element rootElement);
    
    protected static String selectNodeString(Element elObject, String elName) {
        // The expression starts from the element's absolute path, for example /root/item plus
        // /title. The first match in document order is returned, and null when nothing matches.
        String xpathExpression = elObject.getPath() + "/" + elName;
        Node content = elObject.selectSingleNode(xpathExpression);
        String text = null;
        if(content != null) {
            text = content.getText();
        }
        return text;
    }
    
    protected static String[] selectNodeStringArray(Element elObject, String elName) {
        // Returns null, not an empty array, when nothing matches. A result that is not a Node
        // leaves its slot null.
        String[] valueArray = null;
        List nodes = elObject.selectNodes(elObject.getPath() + "/" + elName);
        int size = nodes.size();
        if(size > 0) {
            valueArray = new String[size];
            for(int i = 0; i < size; i++) {
                Object o = nodes.get(i);
                if(o instanceof Node) {
                    valueArray[i] = ((Node)o).getText();
                }
            }
        }
        return valueArray;
    }
}
