package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The topic is in a state that does not allow the operation.
 */
public class IncompatibleTopicStateException extends SessionException {

    private static final long serialVersionUID = 2425084547265L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public IncompatibleTopicStateException(String message) {
        super(message);
    }
}
