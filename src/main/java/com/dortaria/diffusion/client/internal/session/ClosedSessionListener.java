package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.client.session.Session;

/**
 * A listener told once, when the session closes.
 */
public abstract class ClosedSessionListener implements InternalSession.InternalSessionListener {

    @Override
    public final void onSessionEvent(InternalSession session, Session.State oldState, Session.State newState) {
        if (newState.isClosed()) {
            onClosed();
        }
    }

    /**
     * The session has closed.
     */
    public abstract void onClosed();
}
