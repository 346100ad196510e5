/*
 * Checks XSACE against an acl document. The constructors and setters refuse a null principal or
 * null privileges. getElement writes allow and deny entries and declares the privilege prefix on
 * the document element. The element constructor reads back what getElement wrote. allowAce and
 * denyAce give the two shapes used throughout: the first from the two-argument constructor with
 * its defaults, the second with every option set.
 */
package oracle.security.xs.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.security.xs.Principal;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XSACETest {
    private static final String ACLNS = "http://example.com/acl";
    private static final String PRIVNS = "http://example.com/privileges";
    private static final QName READ = new QName(PRIVNS, "read", "app");
    private static final QName WRITE = new QName(PRIVNS, "write", "app");
    /**
     * Both times carry milliseconds, 123 and 456, so the date attributes and their read-back are
     * checked to the millisecond. END is one day and 333 ms after START.
     */
    private static final Date START = new Date(1700000000123L);
    private static final Date END = new Date(1700086400456L);

    /**
     * By default JUnit makes a new instance for each test, so every test gets a fresh document.
     * The constructor adds the acl element to it, because getElement declares prefixes on the
     * document element.
     */
    private final XMLDocument doc = new XMLDocument();
    private final Element other = doc.createElementNS("http://example.com/other", "note");

    XSACETest() {
        doc.appendChild(doc.createElementNS(ACLNS, "acl"));
    }

    private XSACE allowAce() {
        return new XSACE(new Principal("SCOTT"), Arrays.asList(READ, WRITE));
    }

    private XSACE denyAce() {
        return new XSACE(new Principal("GUEST"), XSACE.PrincipalFormat.GUID, true,
                Arrays.asList(READ, WRITE), true, START, END, Arrays.<Node>asList(other));
    }

    /**
     * Compares the qualified node name, prefix included, against direct children only. Returns the
     * first match, or null if none matches.
     */
    private static Element child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    @Test
    void definingAnAceRejectsMissingPrincipalOrPrivileges() {
        List<QName> privs = Arrays.asList(READ);
        Principal p = new Principal("SCOTT");
        assertThrows(XSNodeValueRequiredException.class, () -> new XSACE(null, privs));
        assertThrows(XSNodeValueRequiredException.class, () -> new XSACE(p, null));
        assertThrows(XSNodeValueRequiredException.class,
                () -> new XSACE(null, null, false, privs, false, null, null, null));
        assertThrows(XSNodeValueRequiredException.class,
                () -> new XSACE(p, null, false, null, false, null, null, null));
        XSACE ace = allowAce();
        assertThrows(XSNodeValueRequiredException.class, () -> ace.setPrincipal(null, true));
        assertThrows(XSNodeValueRequiredException.class, () -> ace.setPrivileges(null));
    }

    @Test
    void getElementWritesAllowAndDenyAces() throws Exception {
        XMLElement allow = allowAce().getElement(doc);
        assertEquals(ACLNS, allow.getNamespaceURI());
        assertEquals("true", child(allow, "grant").getTextContent());
        assertEquals("SCOTT", child(allow, "principal").getTextContent());
        assertNull(child(allow, "invert"));
        assertFalse(allow.hasAttribute("principalFormat"));
        // getElementsByTagName searches all descendants, so one privilege element holds both
        // privileges. Its two child nodes show that no text nodes lie between them.
        assertEquals(1, allow.getElementsByTagName("privilege").getLength());
        Element privilege = child(allow, "privilege");
        assertEquals(2, privilege.getChildNodes().getLength());
        assertNotNull(child(privilege, "app:read"));
        assertNotNull(child(privilege, "app:write"));
        assertEquals(PRIVNS, doc.getDocumentElement().getAttribute("xmlns:app"));

        XMLElement deny = denyAce().getElement(doc);
        assertEquals("false", child(deny, "grant").getTextContent());
        // An inverted principal is written inside invert, not as a direct principal child.
        assertNull(child(deny, "principal"));
        assertEquals("GUEST", child(child(deny, "invert"), "principal").getTextContent());
        assertEquals("GUID", deny.getAttribute("principalFormat"));
        // The pattern ends in S, the milliseconds, and formats in the default time zone, matching
        // how the date attributes are expected to be written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        assertEquals(format.format(START), deny.getAttribute("start_date"));
        assertEquals(format.format(END), deny.getAttribute("end_date"));
        assertSame(other, deny.getLastChild());
    }

    @Test
    void getElementRejectsOnePrefixForTwoNamespaces() {
        XSACE ace = new XSACE(new Principal("SCOTT"),
                Arrays.asList(READ, new QName("http://example.com/elsewhere", "read", "app")));
        // app cannot be bound on the document element to both PRIVNS and the other namespace, so
        // getElement is expected to throw.
        assertThrows(XSPrefixAlreadyInUse.class, () -> ace.getElement(doc));
    }

    @Test
    void readingBackAWrittenAceGivesTheSameAce() throws Exception {
        XSACE read = new XSACE(denyAce().getElement(doc));
        assertEquals("GUEST", read.getPrincipal().getName());
        assertTrue(read.isDeny());
        assertTrue(read.isInvertedPrincipal());
        assertEquals(XSACE.PrincipalFormat.GUID, read.getPrincipalFormat());
        assertEquals(START, read.getStartDate());
        assertEquals(END, read.getEndDate());
        // The privileges are expected back in the reverse of the order given, with the app prefix
        // kept.
        assertEquals(Arrays.asList(WRITE, READ), read.getPrivileges());
        assertEquals("app", read.getPrivileges().get(0).getPrefix());
        assertEquals(Arrays.asList(other), read.getOtherData());

        read = new XSACE(allowAce().getElement(doc));
        assertEquals("SCOTT", read.getPrincipal().getName());
        assertFalse(read.isDeny());
        assertFalse(read.isInvertedPrincipal());
        // No principalFormat attribute and no dates were written, so these read back as null.
        assertNull(read.getPrincipalFormat());
        assertNull(read.getStartDate());
    }

    @Test
    void readingAnAceChecksGrantTextAndPrincipal() throws Exception {
        XMLElement elem = allowAce().getElement(doc);
        child(elem, "grant").setTextContent("yes");
        // Grant text other than true is expected to read as a deny entry.
        assertTrue(new XSACE(elem).isDeny());

        elem.removeChild(child(elem, "principal"));
        assertThrows(XSNodeValueRequiredException.class, () -> new XSACE(elem));
    }
}
