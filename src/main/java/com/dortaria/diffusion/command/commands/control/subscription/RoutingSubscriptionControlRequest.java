package com.dortaria.diffusion.command.commands.control.subscription;

import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * Asks the handler of a routing topic which topic a session subscribing to it is to receive.
 */
@Immutable
public final class RoutingSubscriptionControlRequest extends AbstractContextInjectable {
    private final InternalSessionId sessionId;
    private final String topicPath;

    public RoutingSubscriptionControlRequest(ConversationId context, InternalSessionId sessionId, String topicPath) {
        super(context);
        this.sessionId = sessionId;
        this.topicPath = topicPath;
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    /**
     * @return the path of the routing topic
     */
    public String getTopicPath() {
        return topicPath;
    }

    /**
     * @param targetPath the topic the session is to receive in place of the routing topic
     * @return the response routing the subscription to the topic
     */
    public RoutingSubscriptionResponse createRoutingResponse(String targetPath) {
        return new RoutingSubscriptionResponse(sessionId, topicPath, targetPath);
    }

    /**
     * @return the response deferring the decision
     */
    public RoutingSubscriptionResponse createDeferredResponse() {
        return new RoutingSubscriptionResponse(sessionId, topicPath, null);
    }

    @Override
    public String toString() {
        return "RoutingSubscriptionControlRequest [" + sessionId + ", " + topicPath + "]";
    }
}
