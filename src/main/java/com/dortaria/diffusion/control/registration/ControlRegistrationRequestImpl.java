package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * A request to register a server control handler.
 */
@Immutable
public final class ControlRegistrationRequestImpl
    extends AbstractControlRegistrationRequest<ControlRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param parameters the registration parameters
     * @param cid the conversation of the handler
     */
    public ControlRegistrationRequestImpl(ControlRegistrationParameters parameters, ConversationId cid) {
        super(parameters, cid);
    }
}
