package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The topic does not support the operation, for example because of its type.
 */
public class IncompatibleTopicException extends SessionException {

    private static final long serialVersionUID = 10161637983163L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public IncompatibleTopicException(String message) {
        super(message);
    }
}
