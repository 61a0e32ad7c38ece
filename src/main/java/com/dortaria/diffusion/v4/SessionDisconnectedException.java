package com.dortaria.diffusion.v4;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The session reconnected but messages were lost, so the requests in progress failed.
 */
public final class SessionDisconnectedException extends SessionException {

    private static final long serialVersionUID = -3524950410981230152L;

    /**
     * Constructor.
     */
    public SessionDisconnectedException() {
        super("The session was disconnected and messages were lost");
    }
}
