package com.dortaria.diffusion.client.session;

/**
 * Thrown if a session operation fails due to a security constraint.
 */
public class SessionSecurityException extends SessionException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -4306256298762792308L;

    /**
     * Constructor
     */
    public SessionSecurityException() {
        // The default message is generic. The authentication and permissions subclasses pass their
        // own more specific defaults.
        this("The session operation failed due to a violated security constraint");
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     */
    public SessionSecurityException(String message) {
        super(message);
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     * @param cause Cause of the exception
     */
    public SessionSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
