package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The update constraint was not satisfied.
 */
public class UnsatisfiedConstraintException extends SessionException {

    private static final long serialVersionUID = 28572927776809L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public UnsatisfiedConstraintException(String message) {
        super(message);
    }
}
