package com.dortaria.diffusion.messagequeue;

import java.util.ArrayDeque;

import net.jcip.annotations.Immutable;

/**
 * Creates the outbound message queues of client connections.
 */
@Immutable
public final class ClientOutboundMessageQueueFactory {

    /**
     * @param configuration the queue configuration
     * @return a new, empty queue
     */
    public OutboundMessageQueue create(OutboundQueueConfiguration configuration) {
        return new OutboundMessageQueueImpl(configuration, new ArrayDeque<>());
    }
}
