package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;

/**
 * Receives the errors of an internal session.
 */
public interface InternalErrorHandler {

    /**
     * @param error the error
     */
    void notifyError(Session.SessionError error);
}
