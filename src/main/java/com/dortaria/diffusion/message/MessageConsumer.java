package com.dortaria.diffusion.message;

import com.dortaria.diffusion.threads.InboundThreadOnly;

/**
 * Receives inbound messages.
 */
public interface MessageConsumer {

    /**
     * @param message a message received
     */
    @InboundThreadOnly
    void messageReceived(Message message);
}
