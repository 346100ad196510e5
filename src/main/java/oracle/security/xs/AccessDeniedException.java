package oracle.security.xs;

/**
 * Thrown where the caller may not read the object asked for.
 */
public class AccessDeniedException extends Exception {
}
