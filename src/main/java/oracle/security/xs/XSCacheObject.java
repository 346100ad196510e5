package oracle.security.xs;

/**
 * Base of the cached objects: keeps their estimated size in memory and whether they are
 * initialized.
 */
abstract class XSCacheObject {
	protected long                                size                 = 0;

	private boolean                               m_initialized        = true;

	void incrementObjectSize(long increment) {
		size += increment;
	}

	long getObjectSize() {
		return size;
	}

	void setInitialized(boolean initialized) {
		m_initialized = initialized;
	}
}
