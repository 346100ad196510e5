package oracle.security.xs.admin;

/**
 * Thrown when a value that an ACL document requires is missing.
 */
public class XSNodeValueRequiredException extends RuntimeException {
    public XSNodeValueRequiredException(String message) {
        super(message);
    }
}
