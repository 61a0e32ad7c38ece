package com.dortaria.diffusion.multiplexer.messageclient;

import com.dortaria.diffusion.messagechannel.MessageChannelMultiplexerClient;

import net.jcip.annotations.ThreadSafe;

/**
 * Interface for clients with an associated {@link com.dortaria.diffusion.messagequeue.OutboundMessageQueue}.
 *
 */
@ThreadSafe
public interface MessageQueueMultiplexerClient extends MessageChannelMultiplexerClient {

    /**
     * Close the session and unregister.
     *
     * @param postCloseAction Action to perform after the session has been closed, executed in the multiplexer thread
     */
    public void closeMessageChannelAndUnregister(Runnable postCloseAction);

    /**
     * @return the sequence number used to identify the next message the client will receive
     */
    public int getAvailableSequence();
}
