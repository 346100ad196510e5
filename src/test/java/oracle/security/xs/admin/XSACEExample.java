/*
 * Builds an acl document element and appends two entries: an allow entry from the short
 * constructor and a deny entry with every constructor argument given. It prints the result as
 * pretty-printed XML. It then walks the acl children, rebuilds each entry from its element and
 * prints what was read back. It ends by showing that a null principal is refused.
 */
package oracle.security.xs.admin;

import java.util.Arrays;
import java.util.Date;

import javax.xml.namespace.QName;

import oracle.security.xs.Principal;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Writes two ACEs into an ACL document, prints it, then reads each ace element back.
 */
public class XSACEExample {
    private static final String ACLNS = "http://example.com/acl";
    private static final String PRIVNS = "http://example.com/privileges";

    public static void main(String[] args) throws Exception {
        XMLDocument doc = new XMLDocument();
        Element root = doc.createElementNS(ACLNS, "acl");
        doc.appendChild(root);

        XSACE allow = new XSACE(new Principal("SCOTT"), Arrays.asList(
                new QName(PRIVNS, "read", "app"), new QName(PRIVNS, "write", "app")));
        // The end date is 86400000 ms, one day, after the current time.
        XSACE deny = new XSACE(new Principal("GUEST"),
                XSACE.PrincipalFormat.XSName, true,
                Arrays.asList(new QName(PRIVNS, "delete", "app")), true,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), null);
        // root is the document element, so getElement can declare the app prefix on it before the
        // entry uses that prefix.
        root.appendChild(allow.getElement(doc));
        root.appendChild(deny.getElement(doc));

        LSSerializer serializer = ((DOMImplementationLS) doc.getImplementation())
                .createLSSerializer();
        serializer.getDomConfig().setParameter("format-pretty-print", true);
        System.out.println(serializer.writeToString(root));

        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            // The cast holds because root's only children are the two appended entry elements.
            // Pretty-printing is done by the serializer and adds no whitespace nodes to the tree.
            XSACE ace = new XSACE((XMLElement) n);
            System.out.println("principal=" + ace.getPrincipal().getName()
                    + (ace.isDeny() ? " deny" : " allow")
                    + (ace.isInvertedPrincipal() ? " inverted" : "")
                    + " privileges=" + ace.getPrivileges()
                    + " format=" + ace.getPrincipalFormat()
                    + " start=" + ace.getStartDate() + " end=" + ace.getEndDate());
        }

        try {
            // XSNodeValueRequiredException is unchecked, so it can be caught here without being
            // declared.
            new XSACE(null, Arrays.asList(new QName(PRIVNS, "read", "app")));
        } catch (XSNodeValueRequiredException e) {
            System.out.println("null principal: " + e.getMessage());
        }
    }
}
