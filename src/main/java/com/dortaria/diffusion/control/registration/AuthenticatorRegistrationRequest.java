package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

import net.jcip.annotations.Immutable;

/**
 * A request to register an authenticator.
 */
@Immutable
public final class AuthenticatorRegistrationRequest
    extends AbstractControlRegistrationRequest<AuthenticatorRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param parameters the registration parameters
     * @param cid the conversation of the handler
     */
    public AuthenticatorRegistrationRequest(AuthenticatorRegistrationParameters parameters, ConversationId cid) {
        super(parameters, cid);
    }
}
