package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The update stream is no longer valid; create another.
 */
public class InvalidUpdateStreamException extends SessionException {

    private static final long serialVersionUID = -6385627319825148326L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public InvalidUpdateStreamException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param cause why the stream became invalid
     */
    public InvalidUpdateStreamException(Throwable cause) {
        super(cause);
    }
}
