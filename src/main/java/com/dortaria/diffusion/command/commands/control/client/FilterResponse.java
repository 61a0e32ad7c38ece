package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.command.commands.control.AbstractContextInjectable;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * The response of one session to a request sent to the sessions matching a filter: either the
 * session's response or the reason it failed.
 */
@Immutable
public final class FilterResponse extends AbstractContextInjectable {
    private final InternalSessionId sessionId;
    private final MessagingResponse response;
    private final ErrorReason errorReason;

    public FilterResponse(ConversationId context, InternalSessionId sessionId, MessagingResponse response) {
        super(context);
        this.sessionId = sessionId;
        this.response = response;
        this.errorReason = null;
    }

    public FilterResponse(ConversationId context, InternalSessionId sessionId, ErrorReason errorReason) {
        super(context);
        this.sessionId = sessionId;
        this.response = null;
        this.errorReason = errorReason;
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    /**
     * @return the response, or null if the session failed
     */
    public MessagingResponse getResponse() {
        return response;
    }

    /**
     * @return why the session failed, or null if it responded
     */
    public ErrorReason getErrorReason() {
        return errorReason;
    }

    @Override
    public String toString() {
        return "FilterResponse [" + sessionId + ", " + (response != null ? response : errorReason) + "]";
    }
}
