package oracle.security.xs;

/**
 * A principal named in an access control entry.
 */
public final class Principal {
	private java.lang.String name = null;

	public Principal(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getName() {
		return name;
	}
}
