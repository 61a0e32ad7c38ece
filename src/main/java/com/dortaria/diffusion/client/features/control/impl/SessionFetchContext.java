package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuery;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResult;
import com.dortaria.diffusion.command.sender.ServiceReference;

import net.jcip.annotations.Immutable;

/**
 * A context for session fetch requests providing service access and the maximum message size.
 *
 */
@Immutable
final class SessionFetchContext {
    /**
     * The service reference used to issue session fetch queries.
     */
    private final ServiceReference<SessionFetchQuery, SessionFetchQueryResult> theService;

    /**
     * The maximum message size.
     */
    private final int theMaximumMessageSize;

    /**
     * Constructor.
     *
     * @param service the service reference.
     * @param maximumMessageSize the maximum message size.
     */
    SessionFetchContext(ServiceReference<SessionFetchQuery, SessionFetchQueryResult> service,
            int maximumMessageSize) {
        // One context is shared by every request derived from the same default request.
        theService = service;
        // This value is also the default result size and the upper bound applied by
        // maximumResultSize.
        theMaximumMessageSize = maximumMessageSize;
    }

    /**
     * @return Returns the maximum message size.
     */
    int getMaximumMessageSize() {
        return theMaximumMessageSize;
    }

    /**
     * @return Returns the service.
     */
    ServiceReference<SessionFetchQuery, SessionFetchQueryResult> service() {
        return theService;
    }
}
