package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * Asks the server, before protocol 23, to notify the missing topic handlers that a session
 * subscribed to a selector that matches no topic.
 */
@Immutable
public final class MissingTopicPropagationRequest {
    private final InternalSessionId sessionId;
    private final String selector;

    public MissingTopicPropagationRequest(InternalSessionId sessionId, String selector) {
        this.sessionId = sessionId;
        this.selector = selector;
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    public String getSelector() {
        return selector;
    }

    @Override
    public String toString() {
        return "MissingTopicPropagationRequest [" + sessionId + ", " + selector + "]";
    }
}
