/*
 * Holds an access control list keyed by its id: a vector of ACE objects, an optional parent ACL
 * with an inheritance kind, a security class QName, a system-constrained flag and its creation
 * time. setAccessControlEntries totals the entries' cached sizes into m_aceSize, while
 * setObjectSize is empty, so the list adds no size of its own to the inherited estimate.
 */
package oracle.security.xs;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.namespace.QName;

final class ACL extends XSCacheObject {
	private static final long                     OVERHEAD_SIZE        = 100;
	/**
	 * Inheritance kinds kept in m_inheritType. Its default is ACL_INHERIT_NONE, and
	 * setInheritanceType accepts any int.
	 */
	public static final int ACL_INHERIT_NONE              = 0;

	public static final int ACL_INHERIT_EXTENDS           = 1;

	public static final int ACL_INHERIT_CONSTRAINED       = 2;

	// URI string of ACL namespace
	static final java.lang.String ACLNS                 = "http://xmlns.oracle.com/xdb/acl.xsd";

	public static final java.lang.String ACL_SECURITY_CLASS_TAG    = "security-class";

	public static final java.lang.String ACL_SECURITY_CLASS_ID_TAG = "securityClassID";

	public static final java.lang.String ACL_EXTENDS_FROM_TAG      = "extends-from";

	public static final java.lang.String ACL_CONSTRAINED_WITH_TAG  = "constrained-with";
	
	public static final java.lang.String ACL_PARENT_ACLID_TAG      = "parentACLID";

	public static final java.lang.String ACL_ACE_TAG               = "ace";

	public static final java.lang.String ACL_ACL_TAG               = "acl";

	private java.lang.String             id                   = null;

	private Vector                                m_aceVec             = null;

	private ACL                                   m_parentACL          = null;

	private int                                   m_inheritType        = ACL_INHERIT_NONE;

	private QName                                m_secClass           = null;

	private boolean                               m_sysConstrained     = false;

	private long                                  m_aceSize            = 0;

	/**
	 * Taken once when the object is constructed, in milliseconds since the epoch, and never
	 * changed afterwards.
	 */
	private long                                  m_createTime         = System.currentTimeMillis();

	private static ResourceBundle                 m_msgBundle          = ResourceBundle.getBundle("oracle.security.xs.XSMsg", Locale.getDefault());
	
	ACL() {
	}

	/**
	 * Unlike the no-argument constructor, marks the new list as not initialized.
	 */
	ACL(java.lang.String id) {
		this.id = id;
		setInitialized(false);
	}

	long getCreateTime() {
		return m_createTime;
	}

	QName getSecurityClass() {
		return m_secClass;
	}

	void setSecurityClass(QName securityClass) {
		m_secClass = securityClass;
	}

	ACL getParentACL() {
		return m_parentACL;
	}

	void setParentACL(ACL parentACL) {
		m_parentACL = parentACL;
	}

	int getInheritanceType() {
		return m_inheritType;
	}

	boolean isSystemConstrained() {
		return m_sysConstrained;
	}

	void setInheritanceType(int inheritType) {
		m_inheritType = inheritType;
	}

	Vector getAccessControlEntries() {
		return m_aceVec;
	}

	/**
	 * The running total is reset first so repeated calls do not add up; a null vector throws
	 * NullPointerException and each element must be an ACE. For example, two entries sized 150 and
	 * 200 leave m_aceSize at 350.
	 */
	void setAccessControlEntries(Vector aceVec) {
		m_aceSize = 0;
		m_aceVec = aceVec;
		for (int i = 0; i < m_aceVec.size(); i++) {
			m_aceSize += ((ACE) m_aceVec.elementAt(i)).getObjectSize();
		}
	}

	void setSystemConstrained(boolean aclState) {
		m_sysConstrained = aclState;
	}

	protected void setObjectSize() {
	}

	java.lang.String getId() {
		return id;
	}

	/**
	 * The id doubles as the key, so a list built with the no-argument constructor has a null key.
	 */
	java.lang.String getKey() {
		return id;
	}

}
