package com.dortaria.diffusion.messagequeue;

/**
 * The counts of an outbound message queue.
 */
public interface OutboundMessageQueueNumbers {

    /**
     * @return the most messages the queue has held
     */
    int getLargestSize();

    /**
     * @return the most messages the queue may hold
     */
    int getMaximumSize();

    /**
     * @return the sequence of the last message taken for sending
     */
    int getSequence();

    /**
     * @return the messages queued
     */
    int size();
}
