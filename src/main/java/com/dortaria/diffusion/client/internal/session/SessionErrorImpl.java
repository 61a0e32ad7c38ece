package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;

import net.jcip.annotations.Immutable;

/**
 * A session error with its message and, when known, its cause.
 */
@Immutable
public final class SessionErrorImpl implements Session.SessionError {

    private final String message;
    private final Throwable cause;

    /**
     * Constructor.
     *
     * @param message the message
     * @param cause the cause, or null
     */
    public SessionErrorImpl(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return cause == null ? message : message + " (" + cause + ")";
    }
}
