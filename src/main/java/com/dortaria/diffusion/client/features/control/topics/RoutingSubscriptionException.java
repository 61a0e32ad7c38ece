package com.dortaria.diffusion.client.features.control.topics;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The server rejected the routing of a subscription.
 */
public final class RoutingSubscriptionException extends SessionException {

    private static final long serialVersionUID = -2284375016271283471L;

    public RoutingSubscriptionException(String message) {
        super(message);
    }
}
