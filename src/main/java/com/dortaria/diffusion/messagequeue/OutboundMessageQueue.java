package com.dortaria.diffusion.messagequeue;

import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.threads.MultiplexerOnly;

/**
 * Interface for the data structure used to queue outbound messages until they can be sent.
 */
public interface OutboundMessageQueue
    extends OutboundMessageQueueNumbers, Iterable<Message> {

    /**
     * Whether or not this queue can delay messages to send them together
     */
    @MultiplexerOnly
    boolean canDelaySend();

    /**
     * In OutboundMessageQueueImpl, QUEUE_FULL is returned after the message has already been
     * added, so the caller must decide what to do with it.
     */
    enum QueueResult {
        ACCEPTED,
        QUEUE_FULL
    }

    /**
     * Add an increment to the sequence number.
     * @param increment value to add
     */
    @MultiplexerOnly
    void addToSequence(int increment);

    /**
     * Get the number of bytes queued not counting any messages that have been sent but not acknowledged
     * @return {@code long}
     */
    @MultiplexerOnly
    public long bytesQueued();

    /**
     * Creates a textual summary of the current state of the queue.
     *
     * @return a summary representing the queue summary
     */
    @MultiplexerOnly
    String createSummary();

    /**
     * Empty the contents of the queue
     */
    @MultiplexerOnly
    public void clear();

    /**
     * Provides a description of why the queue overflowed.
     *
     * @return a description of why the queue is full, assuming that it actually is
     */
    String describeOverflow();

    /**
     * Get the configuration used by this queue
     *
     * @return OutboundQueueConfiguration for this OutboundMessageQueue
     */
    @MultiplexerOnly
    public OutboundQueueConfiguration getConfiguration();

    /**
     * Does the queue have any messages ready to send?
     */
    @MultiplexerOnly
    boolean hasAvailableMessages();

    /**
     * Is there capacity for the given message?
     */
    @MultiplexerOnly
    boolean hasCapacityFor(final Message message);

    /**
     * Returns the next message to send without removing it, or null when nothing is queued.
     */
    @MultiplexerOnly
    Message peek();

    /**
     * Removes and returns the next message. The implementation returns null whenever its tracked
     * size is zero.
     */
    @MultiplexerOnly
    Message poll();

    /**
     * The result reports whether the queue's limits were exceeded, not whether the message was
     * stored.
     */
    @MultiplexerOnly
    QueueResult queue(Message message);

    @MultiplexerOnly
    void reconfigure(final OutboundQueueConfiguration configuration);

    /**
     * Replaces the sequence number outright; addToSequence is built on this.
     */
    @MultiplexerOnly
    void setSequence(int sequence);

}
