package com.dortaria.diffusion.command.commands.control.client;

import net.jcip.annotations.Immutable;

/**
 * Request to turn conflation on or off for the queues of the sessions matching a filter.
 */
@Immutable
public final class SetClientQueueConflationFilterRequest {
    private final String filter;
    private final boolean conflated;

    public SetClientQueueConflationFilterRequest(String filter, boolean conflated) {
        this.filter = filter;
        this.conflated = conflated;
    }

    public String getFilter() {
        return filter;
    }

    public boolean isConflated() {
        return conflated;
    }

    @Override
    public String toString() {
        return "SetClientQueueConflationFilterRequest [" + filter + ", conflated=" + conflated + "]";
    }
}
