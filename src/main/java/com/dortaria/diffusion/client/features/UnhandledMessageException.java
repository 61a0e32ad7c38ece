package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * No handler was registered for the request.
 */
public class UnhandledMessageException extends SessionException {

    private static final long serialVersionUID = 14516705346948L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public UnhandledMessageException(String message) {
        super(message);
    }
}
