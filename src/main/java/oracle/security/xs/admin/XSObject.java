package oracle.security.xs.admin;

import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers shared by the objects of the admin package that are read from and written to XML
 * documents.
 */
abstract class XSObject {

    /**
     * Returns the elements that follow <code>node</code> among its siblings, in document order.
     * Other nodes between them are left out.
     */
    static List<Node> getSiblingOtherData(Node node) {
        List<Node> other = new Vector<Node>();
        if (node == null) {
            return other;
        }
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                other.add(n);
            }
        }
        return other;
    }

    /**
     * Declares the prefix of <code>name</code> for its namespace on the document element, unless
     * the document element already binds it to that namespace.
     * 
     * @throws XSPrefixAlreadyInUse
     *             if the prefix is bound to another namespace there.
     */
    static void setRootNamespacePrefix(XMLDocument doc, QName name)
            throws XSPrefixAlreadyInUse {
        Element root = doc.getDocumentElement();
        String prefix = name.getPrefix();
        String bound = root.lookupNamespaceURI(prefix);
        if (bound == null) {
            root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                    XMLConstants.XMLNS_ATTRIBUTE + ":" + prefix, name.getNamespaceURI());
        } else if (!bound.equals(name.getNamespaceURI())) {
            throw new XSPrefixAlreadyInUse("Prefix " + prefix
                    + " is already bound to namespace " + bound);
        }
    }
}
