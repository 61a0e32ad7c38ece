package com.dortaria.diffusion.client.session;

/**
 * Exception for situations when an operation that requires the session to be open was attempted on a closed session.
 */
public class SessionClosedException extends SessionException {
    /**
     * The serialization ID is fixed. Changing it stops older serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -2658690087333766540L;

    /**
     * Constructor.
     */
    public SessionClosedException() {
        // The no-argument form supplies the standard closed-session message.
        this("The session is closed. No further operations are possible");
    }

    /**
     * Constructor.
     *
     * @param message the message for the exception
     */
    public SessionClosedException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause An existing cause for this exception.
     *
     * @see #SessionClosedException(String, Throwable)
     */
    public SessionClosedException(Throwable cause) {
        // This uses the same fixed message as the no-argument form rather than the cause's own
        // message, so the cause's detail is reachable only through getCause.
        this("The session is closed. No further operations are possible", cause);
    }

    /**
     * Constructor. Mostly of use for subtypes.
     *
     * @param message the message for the exception
     * @param cause An existing cause for this exception.
     */
    protected SessionClosedException(String message, Throwable cause) {
        // This is protected, so only subclasses and classes in this package can give both message
        // and cause.
        super(message, cause);
    }
}
