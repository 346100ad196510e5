/*
 * Stand-in for the XML parser's XMLDocument class, built on Xerces: the DOM work is done by
 * Xerces' DocumentImpl, and elements made with createElementNS are XMLElements.
 */
package oracle.xml.parser.v2;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

public class XMLDocument extends DocumentImpl {
    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) {
        return new XMLElement(this, namespaceURI, qualifiedName);
    }
}
