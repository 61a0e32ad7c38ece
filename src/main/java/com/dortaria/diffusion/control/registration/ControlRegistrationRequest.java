package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;

/**
 * A request to register a control handler: its parameters and the conversation that will carry
 * the server's requests to it.
 *
 * @param <K> the parameters type
 */
public interface ControlRegistrationRequest<K extends ControlRegistrationParameters> {

    /**
     * @return the conversation of the handler
     */
    ConversationId getConversationID();

    /**
     * @return the registration parameters
     */
    K getParameters();
}
