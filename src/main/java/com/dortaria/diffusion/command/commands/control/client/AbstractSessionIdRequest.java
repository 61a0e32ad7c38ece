package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.session.impl.InternalSessionId;

/**
 * Base of the control requests addressed to one session. Equality takes in the class and the
 * session id.
 */
public abstract class AbstractSessionIdRequest {
    private final InternalSessionId sessionId;

    protected AbstractSessionIdRequest(InternalSessionId sessionId) {
        this.sessionId = sessionId;
    }

    public final InternalSessionId getSessionId() {
        return sessionId;
    }

    /**
     * Append the fields of the request to its string form.
     *
     * @param sb the builder
     */
    protected void appendStringDetails(StringBuilder sb) {
        sb.append(sessionId);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
            && sessionId.equals(((AbstractSessionIdRequest) o).sessionId);
    }

    @Override
    public int hashCode() {
        return sessionId.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" [");
        appendStringDetails(sb);
        return sb.append(']').toString();
    }
}
