package com.dortaria.diffusion.client.session;

/**
 * Thrown if a session operation fails due to an authentication constraint.
 */
public class AuthenticationException extends SessionSecurityException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -8470523360759944449L;

    /**
     * Constructor
     */
    public AuthenticationException() {
        // The no-argument form delegates so that every constructor reaches
        // SessionSecurityException with some message.
        this("The session operation failed due to a violated authentication constraint");
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     */
    public AuthenticationException(String message) {
        super(message);
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     * @param cause Cause of the exception
     */
    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
