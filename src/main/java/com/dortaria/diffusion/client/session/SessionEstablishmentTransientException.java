package com.dortaria.diffusion.client.session;

/**
 * Exception for situations where the client fails to establish a session with the server and it believes that this
 * situation is temporary.
 */
public class SessionEstablishmentTransientException extends SessionEstablishmentException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 3316376354885332828L;

    /**
     * Constructor.
     *
     * @param message
     *            the message for the exception
     */
    public SessionEstablishmentTransientException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause
     *            An existing cause for this exception.
     */
    public SessionEstablishmentTransientException(Throwable cause) {
        // The message comes from the parent's cause constructor, so this type has the same default
        // establishment text. There is no message-and-cause form here.
        super(cause);
    }
}
