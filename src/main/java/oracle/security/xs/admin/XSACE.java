package oracle.security.xs.admin;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.security.xs.Principal;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public final class XSACE {
    /**
     * Format in which the principal of an ACE is given.
     */
    public enum PrincipalFormat{
        /**
         * Constant names match exactly the principalFormat attribute strings that are read and
         * written below.
         */
        ShortName,
        DistinguishedName,
        GUID,
        XSName;
    }

    private Principal principal;  // mandatory
    private PrincipalFormat principalFormat;
    private boolean invert;
    private List<QName> privs;
    private boolean deny;
    private Date    startDate;
    private Date    endDate;
    private List<Node> otherData;
    private static final String GRANT = "grant";
    private static final String PRINCIPAL = "principal";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String INVERT = "invert";
    private static final String PRIVILEGE = "privilege";
    
    private static final String SHORTNAME = "ShortName";
    private static final String DISTINGUISHEDNAME = "DistinguishedName";
    private static final String GUIDTYPE  = "GUID";
    private static final String XSNAME    = "XSName";
    private static final String PRINCIPALFORMAT = "principalFormat";

    /**
     * Create a new <code>ACE</code> instance. The object instantiated will 
     * represent an &quot;Allow ACE&quot;.
     * 
     * @param p
     *            Represents the principal for this ACE.
     * @param lp
     *            List of <code>QName</code>objects that represents the
     *            privileges in this ACE.
     */
    public XSACE(Principal p, List<QName> lp) {
        // Only nulls are rejected. An empty privilege list passes here, while getElement asserts
        // it is non-empty. Principal format, dates and other data stay null.
        if (p == null) {
            throw new XSNodeValueRequiredException(
                    "Principal must have a non-null value");
        }
        if (lp == null) {
            throw new XSNodeValueRequiredException(
                    "ACE must have atleast one privilege");
        }
        this.principal = p;
        invert = false;
        privs = lp;
        deny = false;
    }


    /**
     * Create a new <code>ACE</code> instance.
     * @param p
     *            Represents the principal for this ACE.
     * @param pf
     *            A <code>PrincipalFormat</code> object that represents the
     *            principal format.
     * @param invert
     * 			  Boolean value reprensenting whether the principal needs inversion
     * 			  or not
     * @param lp
     *            List of <code>QName</code>objects that represents the
     *            privileges in this ACE.
     * @param deny
     *            boolean value that specifies whether this is allow ACE or deny
     *            ACE.
     * @param sd
     *            Start <code>Date</code>for valid ACE.
     * @param ed
     *            End <code>Date</code> after which ACE is invalid.
     * @param other
     *            A List of DOM nodes for parts of the ACE that will
     *            typically come from another name space.
     *           
     */
    public XSACE(Principal p, PrincipalFormat pf, boolean invert, 
    		List<QName> lp, boolean deny, Date sd, Date ed, List<Node> other) {
        // Same null checks as the short constructor. pf, the dates and other may be null, and a
        // null pf writes no principalFormat attribute.
        if (p == null) {
            throw new XSNodeValueRequiredException(
                    "Principal must have a non-null value");
        }
        if (lp == null) {
            throw new XSNodeValueRequiredException(
                    "ACE must have atleast one privilege");
        }
        this.principal = p;
        this.principalFormat = pf;
        this.invert = invert;
        privs = lp;
        this.deny = deny;
        startDate = sd;
        endDate = ed;
        otherData = other;
        
    }

    /**
     * Reads an ace element. Without a grant element the entry stays allow, and without a privilege
     * element the privilege list stays null.
     */
    XSACE(XMLElement xmlElement) {
    	Node privilegeElement = null;
        String str = xmlElement.getAttribute(START_DATE);
        if (str != null) {
            SimpleDateFormat parse = new SimpleDateFormat(
                    "yyyy-MM-dd\'T\'HH:mm:ss.S"); //$NON-NLS-1$
            // parse with a ParsePosition returns null instead of throwing, so an unparsable value
            // leaves the date null.
            startDate = parse.parse(str, new ParsePosition(0));
        }

        str = xmlElement.getAttribute(END_DATE);
        if (str != null) {
            SimpleDateFormat parse = new SimpleDateFormat(
                    "yyyy-MM-dd\'T\'HH:mm:ss.S"); //$NON-NLS-1$
            endDate = parse.parse(str, new ParsePosition(0));
        }
        
        // Matching is case-sensitive, and an unrecognised string leaves principalFormat null.
        str = xmlElement.getAttribute(PRINCIPALFORMAT);
        if (str != null) {
        	
        	if (str.equals(SHORTNAME)) {
        		principalFormat = PrincipalFormat.ShortName;
        	} else if (str.equals(DISTINGUISHEDNAME)) {
        		principalFormat = PrincipalFormat.DistinguishedName;
        	} else if(str.equals(GUIDTYPE)){
        		principalFormat = PrincipalFormat.GUID;
        	} else if(str.equals(XSNAME)) {
        		principalFormat = PrincipalFormat.XSName;
        	}
            
        }
       
        Node child = xmlElement.getFirstChild();
        String principalName = null;
        
        while (child != null) {
            if (child.getNodeName().equals(GRANT)) {
            	// Only the exact text "true" makes a grant. Any other text makes this a deny
            	// entry.
            	if(child.getFirstChild().getNodeValue().equals("true")) {
            		deny = false;
            	} else {
            		// This means that false node value is present as a grant element inside the ACE (deny ACE)
            		deny = true;
            	}
            	
            } else if (child.getNodeName().equals(PRINCIPAL)) {
            	// A plain principal clears invert. If both principal and invert elements appear,
            	// whichever comes later decides.
            	invert = false;
                principalName = new String(child.getFirstChild().getNodeValue());
                
            } else if (child.getNodeName().equals(INVERT)) {
                invert = true;
                Node invertChild = child.getFirstChild();
                // Takes the first principal child of invert. Without one, any principal name read
                // earlier is kept.
                while (invertChild != null) {
                	if (invertChild.getNodeName().equals(PRINCIPAL)) {
                		break;
                	}else {
                		invertChild = invertChild.getNextSibling();
                	}	
                }
                if(invertChild != null) {
                	principalName = new String(invertChild.getFirstChild().getNodeValue());
                }
            } else if (child.getNodeName().equals(PRIVILEGE)) {
                Node privilegesNode = child.getFirstChild();
                privilegeElement = child;
                // Each privilege element starts a fresh list, so only the last one's privileges
                // survive. privilegeElement also ends up at that last element.
                privs = new Vector<QName>();
                while (privilegesNode != null) {
                	
                	String ns = privilegesNode.getNamespaceURI();
                	String localName = privilegesNode.getNodeName();
                	
                	// Nodes without a namespace are ignored
                	if(ns != null && !ns.equals("")) {
                		// Extract the namespace and prefix from ns:name. We will keep the prefix if we get it
                		int index = localName.indexOf(':');
                		String prefix = null;
                		
                		// Example: a node named "xs:read" gives prefix "xs" and local part "read".
                		// A name without a colon keeps no prefix.
                		if(index >= 0) {
                			prefix = localName.substring(0,index).trim();
                			localName = localName.substring(index+1);
                		}
                		
	                	if(prefix != null) {
	                		privs.add(new QName(ns,localName,prefix));
	                	} else {
	                		privs.add(new QName(ns,localName));
	                	}
	                
                	} 
            		privilegesNode = privilegesNode.getNextSibling();
                }
            }
            
            child = child.getNextSibling();
        }
        // Checked only after all children are read, so the principal may appear anywhere among
        // them.
        if(principalName == null){
        	throw new XSNodeValueRequiredException("Principal must have a non-null value");
        }else{
        	principal = new Principal(principalName);
        }
        // Runs only with assertions enabled. Otherwise a null privilegeElement is passed on when no
        // privilege element exists.
        assert (privilegeElement != null);
        // Other data is gathered relative to the last privilege element.
        this.otherData = XSObject.getSiblingOtherData(privilegeElement); // can't use
        // child because it
        // is null
    }

    /**
     * Returns the <code>Principal</code> object associated with this ACE.
     * 
     * @return The <code>Principal</code> object associated with this ACE.
     */
    public Principal getPrincipal() {
        return principal;
    }
    
    /**
     * Returns true if the principal in this ACE is inverse i.e. not grant.
     * 
     * @return true if the principal in this ACE is inverse
     */
    public boolean isInvertedPrincipal() {
    	return invert;
    }

    /**
     * Set the Principal Format for the ACE
     * @param pf principalFormat (ShortName, DistiguishedName, GUID or XSName)
     */
    public void setPrincipalFormat(PrincipalFormat pf) {
        this.principalFormat = pf;
    }
    
    /**
     * Get the principalFormat used in this ACE.
     */
    public PrincipalFormat getPrincipalFormat() {
        return this.principalFormat;
    }
    
    /**
     * Principal and invert flag are set together, so getElement always wraps the current principal
     * according to the current flag.
     */
    public void setPrincipal(Principal p, boolean invert) {
        if (p == null) {
            throw new XSNodeValueRequiredException(
                    "Principal must have a non-null value");
        }
        this.principal = p;
        this.invert = invert;
    }

    /**
     * Returns a <code>List</code> of <code>QName</code>objects that
     * represents the list of granted privileges.
     * 
     * @return List of <code>QName</code>objects. Should not modify this
     *         list.
     */
    public List<QName> getPrivileges() {
        // Returns the stored list itself, so changes made by the caller alter this entry.
        return privs;
    }

    //QName must have the namespace mappings, so caller must read namespaces 
    //and create the appropriate QName
    public void setPrivileges(List<QName> lp) throws XSPrefixAlreadyInUse {
        if (lp == null) {
            throw new XSNodeValueRequiredException(
                    "ACE must have atleast one privilege");
        }
        // Keeps the caller's list, so later changes to it show up here and in getElement.
        this.privs = lp;
    }
    

    /**
     * Returns true if this ACE is &quot;deny&quot; ACE, false otherwise.
     * 
     * @return boolean value representing whether this ACE is &quot;deny&quot;
     *         ACE.
     */
    public boolean isDeny() {
        return deny;
    }

    /**
     * Sets the ACE to &quot;deny&quot; mode.
     */
    public void setDeny() {
        deny = true;
    }

    /**
     * Puts the ACE to &quot;allow&quot; mode.
     */
    public void setAllow() {
        deny = false;
    }

    /**
     * Gets the start date for this ACE.
     * 
     * @return the start date.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the start date for this ACE.
     */
    public void setStartDate(Date sd) {
        startDate = sd;
    }

    /**
     * Gets the end date for this ACE.
     * 
     * @return the end date.
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Sets the end date for this ACE.
     */
    public void setEndDate(Date ed) {
        endDate = ed;
    }

    /**
     * Gets the additional data associated with this ACE.
     * 
     * @return A <code>List</code>object containing nodes.
     */
    public List<Node> getOtherData() {
        return otherData;
    }

    /**
     * Sets additional data associated with this ACE.
     */
    public void setOtherData(List<Node> other) {
        otherData = other;
    }

    /**
     * Children are written as grant, then principal or invert, then privilege, then other data.
     * This is the shape the parsing constructor reads. All ACL elements use the root element's
     * namespace.
     */
    XMLElement getElement(XMLDocument doc) throws XSPrefixAlreadyInUse {
        // Use the namespace of the document's root element
        String aclns = doc.getDocumentElement().getNamespaceURI();
        XMLElement elem = (XMLElement) doc.createElementNS(aclns, "ace");
        
        if(principalFormat != null) {
        	switch (principalFormat) {
	        	case ShortName: 
	        		elem.setAttribute(PRINCIPALFORMAT, SHORTNAME);
	        		break;
	        	case DistinguishedName:
	        		elem.setAttribute(PRINCIPALFORMAT, DISTINGUISHEDNAME);
	        		break;
	        	case GUID: 
	        		elem.setAttribute(PRINCIPALFORMAT, GUIDTYPE);
	        		break;
	        	case XSName:
	        		elem.setAttribute(PRINCIPALFORMAT, XSNAME);
	        		break;
        	}
        }
        
        // Uses the same pattern as the parser, with the default time zone. A new instance is made
        // per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd\'T\'HH:mm:ss.S"); //$NON-NLS-1$
        if (startDate != null) {
            elem
                    .setAttribute(START_DATE, format.format(startDate));
        }

        if (endDate != null) {
            elem.setAttribute(END_DATE, format.format(endDate));
        }

        XMLElement eGrant = (XMLElement) doc.createElementNS(aclns, GRANT);
        

        /**
         * The "grant" element holds false for a deny ACE and true for a grant ACE.
         */
        
        if(deny) {
        	eGrant.appendChild(doc.createTextNode("false"));
        } else {
        	eGrant.appendChild(doc.createTextNode("true"));
        }
        
        elem.appendChild(eGrant);
        XMLElement eTmp = null;

        // Mirrors the parser: an inverted principal is wrapped in an invert element.
        if (!invert) {
        	eTmp = (XMLElement) doc.createElementNS(aclns, PRINCIPAL);
            eTmp.appendChild(doc.createTextNode(principal.getName()));
        } else {
        	eTmp = (XMLElement)doc.createElementNS(aclns, INVERT);
        	XMLElement eTmpChild = (XMLElement)doc.createElementNS(aclns, PRINCIPAL);
        	eTmpChild.appendChild(doc.createTextNode(principal.getName()));
        	eTmp.appendChild(eTmpChild);
        }
        elem.appendChild(eTmp);
        
        
        // The privilege list is expected to be non-empty here.
        assert (privs.size() > 0);

        eTmp = (XMLElement) doc.createElementNS(aclns, PRIVILEGE);
        
        // Walks the list from its end, so privilege children are written in reverse list order.
        // Reparsing the element yields the reversed list.
        ListIterator<QName> iterator = privs.listIterator(privs.size());
        while(iterator.hasPrevious()) {
        	QName tmpPrivilege = iterator.previous();
        	String localName = null;

        	//Add privileges with namespace	
        	if(tmpPrivilege.getPrefix() != null && tmpPrivilege.getPrefix().length() != 0) {
        		XSObject.setRootNamespacePrefix(doc, tmpPrivilege);
        		localName = tmpPrivilege.getPrefix() + ":" + tmpPrivilege.getLocalPart();
        		
        	} else {
        		localName = tmpPrivilege.getLocalPart();
        	}
        	XMLElement eTmpChild = (XMLElement)doc.createElementNS(tmpPrivilege.getNamespaceURI(), localName);
        	eTmp.appendChild(eTmpChild);
        	// Appending the same node again moves it rather than copying it, so elem holds a
        	// single privilege element. With an empty list and assertions off, none is written.
        	elem.appendChild(eTmp);
        }

        // Append the otherData nodes
        appendOtherData(elem);
        return elem;
    }
    
    /**
     * Append the otherData associated with this ACE.
     * 
     * @param parent
     *            The parent XMLElement node to which the data needs to be
     *            appended
     */
    void appendOtherData(XMLElement parent) {
        Iterator<Node> it = null;

        if (otherData != null) {
            for (it = otherData.iterator(); it.hasNext();) {
                // DOM appendChild removes each node from its current parent. It throws
                // WRONG_DOCUMENT_ERR for a node owned by another document.
                parent.appendChild(it.next());
            }
        }
    }
}
