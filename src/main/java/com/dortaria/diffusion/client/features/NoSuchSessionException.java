package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The session the request is for does not exist.
 */
public class NoSuchSessionException extends SessionException {

    private static final long serialVersionUID = 2046593118600L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public NoSuchSessionException(String message) {
        super(message);
    }
}
