package com.dortaria.diffusion.client.session;

/**
 * Thrown if a session operation fails due to a permission constraint.
 */
public class PermissionsException extends SessionSecurityException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -9093928610820121093L;

    /**
     * Constructor
     */
    public PermissionsException() {
        // The no-argument form delegates so that every constructor reaches
        // SessionSecurityException with a message.
        this("The session operation failed due to a violated permissions constraint");
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     */
    public PermissionsException(String message) {
        super(message);
    }

    /**
     * Constructor
     * @param message Message to provide more specificity
     * @param cause Cause of the exception
     */
    public PermissionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
