package com.dortaria.diffusion.multiplexer.messageclient;

import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import net.jcip.annotations.NotThreadSafe;

/**
 * {@link MultiplexerState} specialisation for {@link AbstractMessageQueueMultiplexerClient}s.
 *
 */
@NotThreadSafe
@MultiplexerOnly
public interface MessageQueueMultiplexerState extends RecipientMultiplexerState {

    /**
     * Get the multiplexer's outbound message queue.
     *
     * @return the multiplexer's outbound message queue
     */
    public OutboundMessageQueue getMessageQueue();

    /**
     * Set the message channel for the client.
     *
     * @param multiplexerState The {@link MultiplexerState}.
     * @param messageChannel The {@link MessageChannel}
     */
    public void setMessageChannel(MultiplexerState multiplexerState, MessageChannel messageChannel);
}
