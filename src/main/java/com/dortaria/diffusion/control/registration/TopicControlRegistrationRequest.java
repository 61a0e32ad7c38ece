package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * A request to register a topic control handler.
 */
@Immutable
public final class TopicControlRegistrationRequest
    extends AbstractControlRegistrationRequest<TopicControlRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param parameters the registration parameters
     * @param cid the conversation of the handler
     */
    public TopicControlRegistrationRequest(TopicControlRegistrationParameters parameters, ConversationId cid) {
        super(parameters, cid);
    }
}
