package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * A request to register a handler of the requests sent to a path.
 */
@Immutable
public final class MessageReceiverControlRegistrationRequest
    extends AbstractControlRegistrationRequest<MessageReceiverControlRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param parameters the registration parameters
     * @param cid the conversation of the handler
     */
    public MessageReceiverControlRegistrationRequest(
        MessageReceiverControlRegistrationParameters parameters,
        ConversationId cid) {
        super(parameters, cid);
    }
}
