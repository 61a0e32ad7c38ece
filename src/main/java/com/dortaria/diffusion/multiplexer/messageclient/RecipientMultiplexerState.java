package com.dortaria.diffusion.multiplexer.messageclient;

import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.multiplexer.MultiplexerClientState;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.MultiplexerOnly;

/**
 * A multiplexer client that messages are sent to.
 */
@MultiplexerOnly
public interface RecipientMultiplexerState extends MultiplexerClientState {

    /**
     * Queue a message for sending.
     *
     * @param multiplexerState the multiplexer state
     * @param message the message
     * @return false if the client is not registered or its queue overflowed
     */
    boolean sendMessage(MultiplexerState multiplexerState, Message message);
}
