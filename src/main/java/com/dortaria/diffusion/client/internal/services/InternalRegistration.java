package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.conversation.ConversationId;

/**
 * A registration together with the conversation that carries its requests.
 */
public interface InternalRegistration extends Registration {

    /**
     * @return the conversation of the registration
     */
    ConversationId getConversationId();
}
