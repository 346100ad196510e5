/*
 * Stand-in for the XML parser's XMLElement class, built on Xerces' ElementNSImpl.
 */
package oracle.xml.parser.v2;

import org.apache.xerces.dom.ElementNSImpl;

public class XMLElement extends ElementNSImpl {
    XMLElement(XMLDocument doc, String namespaceURI, String qualifiedName) {
        super(doc, namespaceURI, qualifiedName);
    }
}
