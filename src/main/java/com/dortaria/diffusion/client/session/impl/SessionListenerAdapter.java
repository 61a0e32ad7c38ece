package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;

import net.jcip.annotations.Immutable;

/**
 * Passes the state changes of an internal session to an application listener, with the public
 * session. Adapters of the same listener are equal, so one can be removed with another.
 */
@Immutable
final class SessionListenerAdapter implements InternalSession.InternalSessionListener {

    private final Session session;
    private final Session.Listener listener;

    SessionListenerAdapter(Session session, Session.Listener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void onSessionEvent(InternalSession internalSession, Session.State oldState, Session.State newState) {
        listener.onSessionStateChanged(session, oldState, newState);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SessionListenerAdapter
            && ((SessionListenerAdapter) obj).listener.equals(listener)
            && ((SessionListenerAdapter) obj).session == session;
    }

    @Override
    public int hashCode() {
        return listener.hashCode();
    }
}
