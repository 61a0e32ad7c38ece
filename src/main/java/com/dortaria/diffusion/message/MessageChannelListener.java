package com.dortaria.diffusion.message;

import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import net.jcip.annotations.Immutable;

/**
 * The interface implemented by objects that are notified of reading and writing activity.
 *
 * @see MessageChannel
 */
public interface MessageChannelListener extends MessageConsumer {

    /**
     * @return the key used to choose the inbound thread the listener will be called on, or
     *         {@code null} for no affinity.
     */
    Object inboundThreadAffinityKey();

    /**
     * Notification that a message channel was closed.
     *
     * @param reason the reason that the client closed.
     * @param cause the throwable that caused the close.
     */
    void messageChannelClosed(MessageChannelClosedReason reason, Throwable cause);

    /**
     * Notification that a message send has completed.
     *
     * @param multiplexerState the multiplexer state in force when the message sent ended.
     * @param sendResult the result.
     * @param messagesToWrite the number of messages in the queue to send.
     * @param countSent the number of messages written.
     * @param countToRetry the number of messages to retry.
     * @param transmissionTime the time at the end of message transmission
     */
    @MultiplexerOnly
    void messageSendComplete(
            MultiplexerState multiplexerState,
            SendResult sendResult,
            int messagesToWrite,
            int countSent,
            int countToRetry,
            long transmissionTime);

    /**
     * Update statistics for inbound messages.
     *
     * @param countReceived the number of received messages.
     * @param bytesReceived the total number of bytes received.
     * @param messagesQueued the current size of the inbound message queue.
     */
    @InboundThreadOnly
    void updateInboundStatistics(int countReceived, int bytesReceived, int messagesQueued);

    /**
     * The result of sending messages.
     */
    enum SendResult {
        /** The outbound queue was drained. */
        QUEUE_DRAINED,
        /** Messages are pending to be written. */
        MESSAGES_PENDING,
        /** In error case. */
        ABORT
    }

    /**
     * Listener that does nothing, usable where a listener is optional, to avoid handling a
     * {@code null} reference.
     */
    @Immutable
    public static class NullMessageChannelListener implements MessageChannelListener {

        /**
         * Stateless no-op listener. Any events given to it are discarded, including ABORT send
         * results and close notifications.
         */
        @Override
        public Object inboundThreadAffinityKey() {
            // A null key means no inbound thread affinity, as the interface contract allows.
            return null;
        }

        @Override
        public void messageChannelClosed(MessageChannelClosedReason reason, Throwable cause) {
        }

        /**
         * Received messages are dropped without processing.
         */
        @Override
        public void messageReceived(Message message) {
        }

        /**
         * Send results are ignored, so ABORT and pending retries go unnoticed with this listener.
         */
        @Override
        public void messageSendComplete(
                MultiplexerState multiplexerState,
                SendResult sendResult,
                int countToWrite,
                int countWritten,
                int countToRetry,
                long transmissionTime) {
        }

        /**
         * Inbound statistics are not recorded.
         */
        @Override
        public void updateInboundStatistics(int countReceived, int bytesReceived,
            int messagesQueued) {
        }

    }

}
