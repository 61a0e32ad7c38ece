package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The topic update failed.
 */
public class UpdateFailedException extends SessionException {

    private static final long serialVersionUID = 32936315963547L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public UpdateFailedException(String message) {
        super(message);
    }
}
