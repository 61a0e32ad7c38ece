package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The request was rejected by the server's configuration.
 */
public class RejectedRequestException extends SessionException {

    private static final long serialVersionUID = 22636127511743L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public RejectedRequestException(String message) {
        super(message);
    }
}
