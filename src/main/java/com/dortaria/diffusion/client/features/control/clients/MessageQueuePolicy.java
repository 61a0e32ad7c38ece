package com.dortaria.diffusion.client.features.control.clients;

/**
 * The policy of a session's outbound message queue.
 */
public interface MessageQueuePolicy {

    /**
     * @return whether the queue conflates updates of the same topic
     */
    boolean isConflated();
}
