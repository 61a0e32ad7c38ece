package com.dortaria.diffusion.command.sender;

import com.dortaria.diffusion.exceptions.DiffusionRuntimeException;

/**
 * A super class for service exceptions.
 *
 */
public class ServiceException extends DiffusionRuntimeException {

     /**
      * Nullary constructor.
      */
    protected ServiceException() {
        // Protected, so only subclasses can create one without a message or cause.
        super();
    }

    /**
     * Constructor.
     *
     * @param string
     *            Message for this exception
     * @param t
     *            Cause of this exception.
     */
    public ServiceException(String string, Throwable t) {
        // The message and cause go to the superclass unchanged.
        super(string, t);
    }
}
