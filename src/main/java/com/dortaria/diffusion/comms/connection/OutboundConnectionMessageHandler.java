package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.ParseMessageException;

/**
 * Handles the messages an {@link OutboundConnection} receives.
 */
@FunctionalInterface
public interface OutboundConnectionMessageHandler {

    /**
     * @param message the message
     * @param connection the connection it arrived on
     * @throws ParseMessageException if the message cannot be understood
     */
    void handleMessage(Message message, OutboundConnection connection) throws ParseMessageException;
}
