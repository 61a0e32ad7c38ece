package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The topic the request is for does not exist.
 */
public class NoSuchTopicException extends SessionException {

    private static final long serialVersionUID = 23294507290349L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public NoSuchTopicException(String message) {
        super(message);
    }
}
