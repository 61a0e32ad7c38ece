package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * A value could not be read as the requested data type.
 */
public class IncompatibleDatatypeException extends SessionException {

    private static final long serialVersionUID = 26086492302090L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public IncompatibleDatatypeException(String message) {
        super(message);
    }
}
