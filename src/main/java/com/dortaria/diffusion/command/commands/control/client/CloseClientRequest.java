/*
 * Asks for one session to be closed, with a reason string that defaults to empty and takes part in
 * equality and hash.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * Request to close a session.
 */
@Immutable
public final class CloseClientRequest extends AbstractSessionIdRequest {
    private final String reason;

    public CloseClientRequest(InternalSessionId sessionId) {
        // An empty reason is used rather than null, since equals and hashCode call methods on
        // reason.
        this(sessionId, "");
    }

    public CloseClientRequest(InternalSessionId sessionId, String reason) {
        super(sessionId);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    @Override
    protected void appendStringDetails(StringBuilder sb) {
        super.appendStringDetails(sb);
        // An empty reason gives a string such as "CloseClientRequest [<session>, ]".
        sb.append(", ").append(reason);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && reason.equals(((CloseClientRequest) o).reason);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + reason.hashCode();
    }
}
