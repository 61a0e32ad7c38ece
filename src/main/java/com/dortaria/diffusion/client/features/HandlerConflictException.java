package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * Another session has registered a handler that conflicts with this one.
 */
public class HandlerConflictException extends SessionException {

    private static final long serialVersionUID = 21598834292029L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public HandlerConflictException(String message) {
        super(message);
    }
}
