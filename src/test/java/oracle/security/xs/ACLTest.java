/*
 * Unit tests of ACE and ACL: an entry's estimated memory size, its string form and its deny flag,
 * and an ACL's ordered entries. Every entry comes from newAce, with the same principal and the
 * same two privileges.
 */
package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class ACLTest {
	/**
	 * Sets the same principal and privileges in the order that principalFirst picks, so the tests
	 * can compare entries built both ways.
	 */
	private static ACE newAce(boolean principalFirst) {
		ACE ace = new ACE();
		Vector privileges = new Vector(Arrays.asList(new QName("http://x", "read", "p"),
				new QName("", "write")));
		if (principalFirst) {
			ace.setPrincipal(new Principal("SCOTT"));
			ace.setPrivileges(privileges);
		} else {
			ace.setPrivileges(privileges);
			ace.setPrincipal(new Principal("SCOTT"));
		}
		return ace;
	}

	@Test
	void aceSizeIsTheSumOfItsEstimates() {
		// principal: 16 + (40 + 2 * 5) = 66
		// read: 16 + (40 + 2 * 8) + (40 + 2 * 4) + (40 + 2 * 1) = 162
		// write: 16 + 40 + (40 + 2 * 5) + 40 = 146
		long expected = 50 + 162 + 146 + 66 + 16 + 12 + 8;
		assertEquals(expected, newAce(true).getObjectSize());
		assertEquals(expected, newAce(false).getObjectSize());
	}

	@Test
	void aceToStringNamesPrincipalPrivilegesAndKind() {
		ACE ace = newAce(true);
		assertTrue(ace.isDenyEntry());
		// QName.toString gives {namespace}local, or only the local part when the namespace is
		// empty, as for write. The prefix p does not appear.
		assertEquals("principal = SCOTT privileges:{http://x}read write deny", ace.toString());
		ace.setDenyEntry(true);
		assertFalse(ace.isDenyEntry());
		assertTrue(ace.toString().endsWith(" grant"));
	}

	@Test
	void aclHoldsItsEntriesInOrder() {
		ACL acl = new ACL("acl1");
		ACE first = newAce(true);
		ACE second = newAce(false);
		acl.setAccessControlEntries(new Vector(Arrays.asList(first, second)));
		assertEquals(Arrays.asList(first, second), acl.getAccessControlEntries());
		assertEquals("acl1", acl.getKey());
		// A raw Vector that holds a String next to an ACE is expected to be rejected with
		// ClassCastException.
		assertThrows(ClassCastException.class,
				() -> acl.setAccessControlEntries(new Vector(Arrays.asList(first, "ace"))));
	}
}
