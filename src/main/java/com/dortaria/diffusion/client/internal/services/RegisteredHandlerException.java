package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * A registered handler threw an exception; the registration is closed.
 */
public final class RegisteredHandlerException extends SessionException {

    private static final long serialVersionUID = 2096237423478263017L;

    /**
     * Constructor.
     *
     * @param cause the exception the handler threw
     */
    public RegisteredHandlerException(Throwable cause) {
        super(cause);
    }
}
