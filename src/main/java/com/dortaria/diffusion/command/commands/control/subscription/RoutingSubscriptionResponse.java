package com.dortaria.diffusion.command.commands.control.subscription;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * The answer of a routing handler: the topic a session subscribing to a routing topic receives,
 * or none if the decision is deferred.
 */
@Immutable
public final class RoutingSubscriptionResponse {
    private final InternalSessionId sessionId;
    private final String routingTopicPath;
    private final String targetTopicPath;

    public RoutingSubscriptionResponse(InternalSessionId sessionId, String routingTopicPath, String targetTopicPath) {
        this.sessionId = sessionId;
        this.routingTopicPath = routingTopicPath;
        this.targetTopicPath = targetTopicPath;
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    public String getRoutingTopicPath() {
        return routingTopicPath;
    }

    /**
     * @return the topic to route to, or null if deferred
     */
    public String getTargetTopicPath() {
        return targetTopicPath;
    }

    @Override
    public String toString() {
        return "RoutingSubscriptionResponse [" + sessionId + ", " + routingTopicPath + " -> "
            + (targetTopicPath == null ? "deferred" : targetTopicPath) + "]";
    }
}
