package com.dortaria.diffusion.client.session;

/**
 * Base exception for failed session operations.
 */
public class SessionException extends RuntimeException {

    private static final long serialVersionUID = 5238164125236651128L;

    /**
     * Constructor.
     *
     * @param message the message for the exception
     */
    public SessionException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause the cause of the exception
     */
    public SessionException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor.
     *
     * @param message the message for the exception
     * @param cause the cause of the exception
     */
    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
