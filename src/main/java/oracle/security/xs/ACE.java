/*
 * Holds one access control entry for the cache: a principal, a vector of QName privileges, a grant
 * flag, invert and dynamic flags, and optional start and end dates. Only the principal and
 * privilege setters change the inherited size estimate; the other setters leave it as it is.
 */
package oracle.security.xs;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.namespace.QName;

final class ACE extends XSCacheObject {
	private static final long                     OVERHEAD_SIZE                 = 50;
	// AccessControlEntry
	public static final java.lang.String ACE_GRANT_TAG          = "grant";

	public static final java.lang.String ACE_PRINCIPAL_TAG      = "principal";

	public static final java.lang.String ACE_PRINCIPALID_TAG    = "principalID";

	public static final java.lang.String ACE_INVERT_TAG         = "invert";

	public static final java.lang.String ACE_PRIVILEGE_TAG      = "privilege";

	public static final java.lang.String ACE_START_DATE_TAG     = "start_date";

	public static final java.lang.String ACE_END_DATE_TAG       = "end_date";

	public static final java.lang.String ACE_XMLNS_TAG          = "xmlns";

	public static final java.lang.String ACE_TAG                = "ace";

	public static final java.lang.String ACE_IS_DYNAMIC_TAG     = "dynamic";
	
	public static final java.lang.String ACE_PRINCIPALID_LEN_TAG = "principalIDLength";
	
	private Principal                             principal                     = null;

	private Date                                  startDate                     = null;

	private Date                                  endDate                       = null;

	private boolean                               isGrant                       = false;

	private boolean                               isInvert                      = false;

	private Vector                                privileges                    = null;

	private boolean 			  isDynamic                     = false;

	/**
	 * Loaded once when the class is initialized, using the default locale; if the bundle cannot be
	 * found, getBundle throws MissingResourceException and the class fails to load.
	 */
	static ResourceBundle                         m_msgBundle                   = ResourceBundle.getBundle("oracle.security.xs.XSMsg", Locale.getDefault());

	boolean isDenyEntry() {
		return !isGrant;
	}

	/**
	 * The argument is stored as the grant flag, so passing true makes isDenyEntry return false.
	 */
	void setDenyEntry(boolean isGrant) {
		this.isGrant = isGrant;
	}

	boolean isInverted() {
		return isInvert;
	}

	void setIsInverted(boolean isInvert) {
		this.isInvert = isInvert;
	}

	boolean isDynamic() {
		return isDynamic;
	}
	void setIsDynamic(boolean isDynamic){
		this.isDynamic = isDynamic;
	}

	Principal getPrincipal() {
		return principal;
	}

	/**
	 * Adds the principal's estimate to the current size rather than recomputing it; a later
	 * setPrivileges call rebuilds the whole size, principal included.
	 */
	void setPrincipal(Principal principal) {
		this.principal = principal;
		incrementObjectSize(XSCacheUtil.estimateSize(principal));
	}

	Vector getPrivileges() throws AccessDeniedException {
		return privileges;
	}

	void setPrivileges(Vector privileges) {
		this.privileges = privileges;
		setObjectSize();
	}

	Date getStartDate() {
		return startDate;
	}

	void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	Date getEndDate() {
		return endDate;
	}

	void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Rebuilds size from scratch: 50 of overhead, the privilege estimates, the principal estimate,
	 * then a fixed 16, 12 and 8 for the remaining fields, so with null privileges the total is 86
	 * plus the principal's estimate.
	 */
	protected void setObjectSize() {
		size = OVERHEAD_SIZE;
		size += getPrivilegeSize(privileges);
		size += XSCacheUtil.estimateSize(principal);
		size += 8 + 8;
		size += 12;
		size += 8;
	}
	
	/**
	 * Returns 0 for a null vector; otherwise sums each element's estimate, and any element that is
	 * not a QName throws ClassCastException.
	 */
	public long getPrivilegeSize(Vector priv) {
		if (priv == null) {
			return 0;
		}else{
			long size = 0;
			for (int i = 0; i < priv.size(); i++) {
				size += XSCacheUtil.estimateSize((QName) priv.elementAt(i));
			}
			return size;
		}
	}

	java.lang.String getKey() {
		throw (new UnsupportedOperationException("Not implemented fucntion"));
	}
	/**
	 * Needs a non-null principal and privilege vector; for example, one privilege gives "principal
	 * = p1 privileges:{ns}read grant", with the flag word added right after the trailing space.
	 */
	public String toString(){
		String buff = "principal = " + principal.getName() + " privileges:";
		for(int i=0;i<privileges.size();i++){
			buff += ((QName)privileges.elementAt(i)).toString() + " ";
		}
		if(isGrant){
			buff += "grant"; 
		}else{
			buff += "deny"; 
		}
		return buff;
	}
}
