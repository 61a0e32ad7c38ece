package com.dortaria.diffusion.client.session;

/**
 * Exception for situations where the client fails to establish a session with the server.
 */
public class SessionEstablishmentException extends SessionClosedException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -1305460330313652757L;

    /**
     * Constructor.
     *
     * @param message
     *            the message for the exception
     */
    public SessionEstablishmentException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause
     *            An existing cause for this exception.
     * @see #SessionEstablishmentException(String, Throwable)
     */
    public SessionEstablishmentException(Throwable cause) {
        // This gives an establishment-specific default message in place of the inherited
        // closed-session one.
        this("The session failed to be established. No further operations are possible", cause);
    }

    /**
     * Constructor.
     *
     * @param message
     *            the message for the exception
     * @param cause
     *            An existing cause for this exception.
     */
    public SessionEstablishmentException(String message, Throwable cause) {
        // This makes the parent's protected message-and-cause constructor public for this type.
        super(message, cause);
    }
}
