package oracle.security.xs.admin;

/**
 * Thrown when a namespace prefix is already bound to another namespace in the document.
 */
public class XSPrefixAlreadyInUse extends Exception {
    public XSPrefixAlreadyInUse(String message) {
        super(message);
    }
}
