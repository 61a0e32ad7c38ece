package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.internal.session.InternalErrorHandler;
import com.dortaria.diffusion.client.session.Session;

import net.jcip.annotations.Immutable;

/**
 * Passes the errors of an internal session to the application's error handler, with the public
 * session.
 */
@Immutable
final class ErrorHandlerAdapter implements InternalErrorHandler {

    private final Session session;
    private final Session.ErrorHandler handler;

    ErrorHandlerAdapter(Session session, Session.ErrorHandler handler) {
        this.session = session;
        this.handler = handler;
    }

    @Override
    public void notifyError(Session.SessionError error) {
        handler.onError(session, error);
    }
}
