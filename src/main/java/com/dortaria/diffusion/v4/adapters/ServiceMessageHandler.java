package com.dortaria.diffusion.v4.adapters;

import com.dortaria.diffusion.message.ParseMessageException;
import com.dortaria.diffusion.message.Sender;
import com.dortaria.diffusion.message.ServiceMessage;

/**
 * Handles the service messages a session receives.
 *
 * @param <E> the session type
 */
public interface ServiceMessageHandler<E> {

    /**
     * @param session the receiving session
     * @param sender sends the replies
     * @param message the message
     * @throws ParseMessageException if the message cannot be parsed
     */
    void handleServiceMessage(E session, Sender sender, ServiceMessage message) throws ParseMessageException;
}
