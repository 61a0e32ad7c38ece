package com.dortaria.diffusion.messagequeue;

import com.dortaria.diffusion.message.Message;

import java8.util.function.Consumer;

/**
 * Interface for a structure used to recover messages.
 */
public interface RecoveryBuffer {

    /**
     * Flags that the data structure can't recover anything, for cases where we know this at the time.
     */
    RecoveryBuffer EMPTY_RECOVERY_BUFFER = new RecoveryBuffer() {
        // The empty buffer can only satisfy a request to recover nothing. Negative counts are
        // rejected too.
        @Override
        public boolean canRecover(final int messagesSent) {
            return messagesSent == 0;
        }

        @Override
        public void clear() {
            // do nothing
        }

        // Returns false because, with no markers held, no further flush is ever needed.
        @Override
        public boolean flush(final long now) {
            // do nothing
            return false;
        }

        // No markers are kept, so marking never asks for a flush to be scheduled.
        @Override
        public boolean markTime(final long now) {
            // do nothing
            return false;
        }

        @Override
        public void put(final Message message) {
            // do nothing
        }

        // canRecover admits only zero, so there is never anything to replay.
        @Override
        public void recover(final int messagesSent, final Consumer<Message> recoveredMessageConsumer) {
            // do nothing - the only valid condition is 0 messages sent
        }

        @Override
        public int size() {
            return 0;
        }
    };

    /**
     * Is this structure capable of recovering a given number of messages?
     * @param messagesSent int
     * @return boolean
     */
    boolean canRecover(int messagesSent);

    /**
     * Clear the structure (on disconnect).
     */
    void clear();

    /**
     * Remove timed messages that pre-date a timestamp.
     *
     * @param timestamp long
     * @return boolean
     */
    boolean flush(long timestamp);

    /**
     * Mark a start of a sending sequence at a given timestamp.
     * @param timestamp long
     * @return boolean
     */
    boolean markTime(long timestamp);

    /**
     * Add a message.
     * @param message {@link Message}
     */
    void put(Message message);

    /**
     * Recover the given number of most recently added messages, oldest first.
     * @param messagesSent int
     * @param recoveredMessageConsumer {@link Consumer}
     */
    void recover(int messagesSent, Consumer<Message> recoveredMessageConsumer);

    /**
     * Get the size of the structure (approximately).
     * @return int
     */
    int size();
}
