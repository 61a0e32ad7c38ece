package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;

import net.jcip.annotations.Immutable;

/**
 * Base class for features.
 */
@Immutable
public abstract class AbstractFeature {

    private final Session session;
    private final InternalSession internalSession;

    /**
     * Constructor.
     */
    protected AbstractFeature(Session session, InternalSession internalSession) {
        this.session = session;
        this.internalSession = internalSession;
    }

    /**
     * @return the protocol version that this session is using to talk to the
     *     server.
     */
    protected final ProtocolVersion getProtocolVersion() {
        // Read from the internal session on every call rather than stored in this object.
        return internalSession.getProtocolVersion();
    }

    /**
     * @return the session
     */
    public final Session getSession() {
        return session;
    }

    /**
     * @return the internal session
     */
    protected final InternalSession internalSession() {
        return internalSession;
    }

    @Override
    public final String toString() {
        // Every subclass prints as its simple class name, a hyphen, then the session id, as in
        // "PingsImpl-" plus the id. Being final, this form holds for all features.
        return getClass().getSimpleName() + "-" + internalSession.getSessionId();
    }
}
