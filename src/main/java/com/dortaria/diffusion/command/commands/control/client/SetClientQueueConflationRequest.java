/*
 * Pairs a session id, kept by the superclass, with a conflation flag, and folds the flag into
 * toString, equals and hashCode so requests for one session with different flags differ.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * Request to turn conflation of a session's queue on or off.
 */
@Immutable
public final class SetClientQueueConflationRequest extends AbstractSessionIdRequest {
    private final boolean conflated;

    public SetClientQueueConflationRequest(InternalSessionId sessionId, boolean conflated) {
        super(sessionId);
        this.conflated = conflated;
    }

    public boolean isConflated() {
        return conflated;
    }

    @Override
    protected void appendStringDetails(StringBuilder sb) {
        super.appendStringDetails(sb);
        sb.append(", conflated=").append(conflated);
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only when super.equals has returned true, because && stops at the first
        // false.
        return super.equals(o) && conflated == ((SetClientQueueConflationRequest) o).conflated;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; a superclass hash of 2 with
        // true yields 2*31+1231 = 1293.
        return super.hashCode() * 31 + Boolean.hashCode(conflated);
    }
}
