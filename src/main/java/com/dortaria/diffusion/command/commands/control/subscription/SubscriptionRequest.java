/*
 * Pairs a session id with a selector string and gives value equality over both, so two requests
 * for the same session and selector compare equal and hash alike.
 */
package com.dortaria.diffusion.command.commands.control.subscription;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * Request to subscribe a session to, or unsubscribe it from, the topics a selector selects.
 */
@Immutable
public final class SubscriptionRequest {
    private final InternalSessionId sessionId;
    private final String selector;

    public SubscriptionRequest(InternalSessionId sessionId, String selector) {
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
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        return obj instanceof SubscriptionRequest && sessionId.equals(((SubscriptionRequest) obj).sessionId)
            && selector.equals(((SubscriptionRequest) obj).selector);
    }

    @Override
    public int hashCode() {
        // For example, a session id hash of 5 and a selector hash of 7 give 5*31+7 = 162.
        return sessionId.hashCode() * 31 + selector.hashCode();
    }

    @Override
    public String toString() {
        return "SubscriptionRequest [" + sessionId + ", " + selector + "]";
    }
}
