package oracle.security.xs;

import javax.xml.namespace.QName;

/**
 * Estimates in bytes the memory that a cached object holds. A String counts 40 plus 2 a
 * character, and null counts 0.
 */
final class XSCacheUtil {
	private XSCacheUtil() {
	}

	static long estimateSize(Principal principal) {
		if (principal == null) {
			return 0;
		}
		return 16 + estimateSize(principal.getName());
	}

	static long estimateSize(QName name) {
		if (name == null) {
			return 0;
		}
		return 16 + estimateSize(name.getNamespaceURI()) + estimateSize(name.getLocalPart())
				+ estimateSize(name.getPrefix());
	}

	private static long estimateSize(java.lang.String str) {
		return str == null ? 0 : 40 + 2 * str.length();
	}
}
