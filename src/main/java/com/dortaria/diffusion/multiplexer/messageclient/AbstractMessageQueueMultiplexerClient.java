package com.dortaria.diffusion.multiplexer.messageclient;

import com.dortaria.diffusion.io.nio.MultiplexerExecutor;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelFeeder;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;
import com.dortaria.diffusion.messagequeue.RecoveryBuffer;
import com.dortaria.diffusion.messagequeue.RecoveryBufferImpl;
import com.dortaria.diffusion.multiplexer.BaseMultiplexerClient;
import com.dortaria.diffusion.multiplexer.Multiplexer;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.multiplexer.diagnostics.SessionFields;
import com.dortaria.diffusion.reports.Record;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.time.SystemTime;

import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * Abstract {@link MessageQueueMultiplexerClient} that holds the essential state and logic shared by all
 * messaging-based multiplexer clients.
 *
 */
@NotThreadSafe
public abstract class AbstractMessageQueueMultiplexerClient<T extends Multiplexer, C extends MessageQueueMultiplexerClientCallbacks>
    extends BaseMultiplexerClient<T>
    implements MessageQueueMultiplexerClient, MessageQueueMultiplexerState, MessageChannelFeeder {

    private static final Logger LOG = I18nLogger.getLogger(AbstractMessageQueueMultiplexerClient.class);
    /**
     * This is the index size passed to each RecoveryBufferImpl and defaults to 8.
     */
    private static final int RECOVERY_BUFFER_INDEX_SIZE = Integer.getInteger("diffusion.recoverybuffer.size", 8);

    @MultiplexerOnly
    private MessageChannel messageChannel;

    private final OutboundMessageQueue messageQueue;

    private final C clientCallbacks;

    @MultiplexerOnly
    private final RecoveryBuffer recoveryBuffer;

    /**
     * Creates a multiplexer client.
     * @param multiplexer The {@link Multiplexer}.
     * @param messageQueue The {@link OutboundMessageQueue}.
     * @param recoveryBufferCapacity the capacity of the recovery buffer. If the capacity is zero, or the
     *                               reconnect period is zero, then an empty recovery buffer will be used instead.
     * @param clientCallbacks The callback required for a {@link MessageQueueMultiplexerClient}.
     */
    protected AbstractMessageQueueMultiplexerClient(
            T multiplexer,
            OutboundMessageQueue messageQueue,
            int recoveryBufferCapacity,
            C clientCallbacks) {
        super(multiplexer);
        this.messageQueue = messageQueue;
        this.clientCallbacks = clientCallbacks;
        // A real recovery buffer exists only when both the capacity and the reconnect period are
        // positive. Otherwise the shared empty buffer is used and nothing is retained for resend.
        if (recoveryBufferCapacity > 0 && clientCallbacks.getReconnectPeriod() > 0) {
            this.recoveryBuffer = new RecoveryBufferImpl(recoveryBufferCapacity, RECOVERY_BUFFER_INDEX_SIZE);
        } else {
            this.recoveryBuffer = RecoveryBuffer.EMPTY_RECOVERY_BUFFER;
        }
    }

    private int getTrimPeriod(MultiplexerState multiplexerState) {
        // The trim period is the smaller of the reconnect period and the multiplexer's maximum.
        // For example, a reconnect period of 600000 and a maximum of 300000 give 300000.
        return (int) Math.min(clientCallbacks.getReconnectPeriod(),
            multiplexerState.getMaximumRecoveryTrimTime());
    }

    @MultiplexerOnly
    private boolean isReadyToProcess() {
        MessageChannel mc = messageChannel;
        // The null check must come first. prepareToSend is only asked once there are messages
        // available.
        return mc != null && messageQueue.hasAvailableMessages() && mc.prepareToSend();
    }

    private boolean tryQueue(
        OutboundMessageQueue messageQueue,
        MultiplexerState multiplexerState,
        Message message) {
        // A full queue falls back to recoverFromOverflow, which returns false here, so overflow
        // fails unless a subclass overrides it.
        return messageQueue.queue(message) != OutboundMessageQueue.QueueResult.QUEUE_FULL
            || recoverFromOverflow(multiplexerState, message);
    }

    @Override
    public void closeMessageChannelAndUnregister(Runnable postCloseAction) {
        enqueueEvent(new CloseChannelEvent(postCloseAction));
    }

    /**
     * Closes the session with an "message queue limit reached"
     * reason and logs a warning.
     *
     * @param multiplexerState The {@link MultiplexerState}.
     * @param outboundMessageQueue The {@link OutboundMessageQueue}.
     * @param lastMessage The last {@link Message} that could not be queued.
     */
    protected final void closeSessionOnQueueOverflow(
            MultiplexerState multiplexerState,
            OutboundMessageQueue outboundMessageQueue,
            Message lastMessage) {
        String description = outboundMessageQueue.createSummary();
        if (LOG.isWarnEnabled()) {
            String queueSize = outboundMessageQueue.describeOverflow();
            LOG.warn(
                "QUEUES_MESSAGE_QUEUE_LIMIT_REACHED",
                clientCallbacks,
                lastMessage.bodySize(),
                queueSize,
                description);
        }
        // The channel may be null when no connection is attached. The client is unregistered
        // either way.
        if (messageChannel != null) {
            messageChannel.closeOutbound(
                MessageChannelClosedReason.MESSAGE_QUEUE_LIMIT_REACHED,
                this,
                multiplexerState.getDirectByteBufferPool());
        }
        unregister(multiplexerState);
    }

    @Override
    public boolean delaySend(int readBufferCapacity) {
        OutboundMessageQueue outboundQueue = messageQueue;
        // Only delay if the current amount of bytes queued is less than a read buffer's
        // capacity and if the outbound queue is ok with having its sends delayed.
        return outboundQueue.bytesQueued() < readBufferCapacity && outboundQueue.canDelaySend();
    }

    @Override
    @MultiplexerOnly
    public void diagnosticReport(Record<SessionFields> record) {
        super.diagnosticReport(record);
        record.set(SessionFields.DESCRIPTION, clientCallbacks);
        record.set(SessionFields.MQ_SIZE, messageQueue.size());
        record.set(SessionFields.MQ_LARGEST, messageQueue.getLargestSize());
        record.set(SessionFields.MQ_SEQUENCE, messageQueue.getSequence());
        record.set(SessionFields.RECOVERY_BUFFER_SIZE, recoveryBuffer.size());
        record.set(SessionFields.MESSAGE_CHANNEL, messageChannel);
    }

    @Override
    public final void dispatchInNonMultiplexerThread(Runnable action) {
        getMultiplexer().dispatchInNonMultiplexerThread(action);
    }

    @Override
    @MultiplexerOnly
    protected void doUnregister(MultiplexerState multiplexerState) {
        // Clearing the queue and buffer drops all pending and resendable messages for this
        // session.
        messageChannel = null;
        messageQueue.clear();
        recoveryBuffer.clear();
    }

    @Override
    public final void executeInMultiplexer(MultiplexerExecutor.Task task) {
        // This runs on the multiplexer thread. The task may have queued messages, so readiness is
        // rechecked before scheduling.
        enqueueEvent(multiplexerState -> {
                task.execute(multiplexerState.getDirectByteBufferPool());
                if (isReadyToProcess()) {
                    multiplexerState.queueForProcessing(AbstractMessageQueueMultiplexerClient.this);
                }
            });
    }

    @Override
    public final int getAvailableSequence() {
        // Sequence starts at zero, so add 1
        return messageQueue.getSequence() + 1 - recoveryBuffer.size();
    }

    /**
     * @return Client callbacks.
     */
    protected final C getClientCallbacks() {
        return clientCallbacks;
    }

    /**
     * @return the message channel
     */
    @MultiplexerOnly
    protected final MessageChannel getMessageChannel() {
        return messageChannel;
    }

    @Override
    @MultiplexerOnly
    public OutboundMessageQueue getMessageQueue() {
        return messageQueue;
    }

    @Override
    @MultiplexerOnly
    public final Message peekMessage() {
        return getMessageQueue().peek();
    }

    @Override
    @MultiplexerOnly
    public final Message pollMessage() {
        Message message = messageQueue.poll();
        // Each sent message is kept for recovery before the sequence advances. The sequence
        // therefore counts messages handed to the channel.
        recoveryBuffer.put(message);
        messageQueue.addToSequence(1);
        return message;
    }

    @Override
    @MultiplexerOnly
    public final boolean process(MultiplexerState multiplexerState, long time) {
        // Returns false when there is no channel, nothing is queued or the channel cannot send.
        if (!isReadyToProcess()) {
            return false;
        }
        sendMessages(multiplexerState, time);
        // The channel may stop partway through, so the client is requeued if messages remain and
        // it can still send.
        if (isReadyToProcess()) {
            multiplexerState.queueForProcessing(this);
        }
        return true;
    }

    /**
     * Recover messages mark as sent but not processed by connected client.
     * If those messages have exceeded recovery buffer capacity then the session is
     * lost.
     *
     * @param multiplexerState Multiplexer state.
     * @param lastReceivedSequence Sequence of last message received by client.
     */
    @MultiplexerOnly
    protected final void recoverMessages(MultiplexerState multiplexerState, int lastReceivedSequence) {
        int currentSequence = messageQueue.getSequence();
        // For example, a current sequence of 20 and a last received sequence of 15 give 5 messages
        // to resend.
        int numberOfMessagesToRecover = currentSequence - lastReceivedSequence;
        if (recoveryBuffer.canRecover(numberOfMessagesToRecover)) {
            // First copy the contents of the message queue, then requeue the
            // 'to recovery' messages and then re-queue the queued messages
            // after, then reset the sequence and clear recovery buffer so
            // that only the unsent queued messages are taken into account.
            List<Message> unsent = new ArrayList<>(messageQueue.size());
            for (Message message : messageQueue) {
                unsent.add(message);
            }
            messageQueue.clear();
            recoveryBuffer.recover(numberOfMessagesToRecover, messageQueue::queue);
            for (Message message : unsent) {
                messageQueue.queue(message);
            }
            // The sequence is rewound because the resent messages are polled again and advance it.
            // With 15 and 5 messages it returns to 20.
            messageQueue.setSequence(lastReceivedSequence);
            recoveryBuffer.clear();
        } else {
            // For example, a sequence of 20, 3 messages buffered and 10 last received give 7
            // messages that can no longer be resent.
            int messagesLost = currentSequence - recoveryBuffer.size() - lastReceivedSequence;
            LOG.warn("CLIENTS_RECONNECT_LOST_OUTBOUND_MESSAGES", messagesLost, this);
            if (messageChannel != null) {
                messageChannel.closeOutbound(
                    MessageChannelClosedReason.MESSAGES_LOST,
                    this,
                    multiplexerState.getDirectByteBufferPool());
            }
            unregister(multiplexerState);
        }
    }

    /**
     * Resets the recovery buffer and sequence of the outbound message queue.
     */
    @MultiplexerOnly
    protected final void resetOutboundSequenceAndRecoveryBuffer() {
        recoveryBuffer.clear();
        messageQueue.setSequence(0);
    }

    @Override
    @MultiplexerOnly
    public final boolean sendMessage(MultiplexerState multiplexerState, Message message) {
        // Messages for an unregistered client are dropped and false is returned.
        if (!isRegistered()) {
            return false;
        }

        OutboundMessageQueue outboundMessageQueue = getMessageQueue();
        // Draining first gives the new message room when the channel can take the backlog, instead
        // of closing the session on a full queue.
        sendQueuedMessagesIfFull(multiplexerState, outboundMessageQueue, message);
        boolean sent = tryQueue(outboundMessageQueue, multiplexerState, message);
        if (!sent) {
            closeSessionOnQueueOverflow(multiplexerState, outboundMessageQueue, message);
            return false;
        }
        // A duplicate request is ignored if the client is already marked for processing.
        multiplexerState.queueForProcessing(this);

        return true;
    }

    /**
     * Sends messages from the queue to the client.
     *
     * @param multiplexerState The {@link MultiplexerState}.
     * @param time The current time.
     */
    @MultiplexerOnly
    protected void sendMessages(MultiplexerState multiplexerState, long time) {
        // Callers must ensure the channel is non-null: process checks via isReadyToProcess and
        // sendQueuedMessagesIfFull checks directly.
        MessageChannel messageChannel = this.messageChannel;
        LOG.trace("Sending messages to {}...", messageChannel);
        messageChannel.sendMessages(multiplexerState, this, time, this);
        // When markTime returns true, a trim is scheduled one trim period later.
        if (recoveryBuffer.markTime(time)) {
            multiplexerState.trimRecoveryBufferAfter(getTrimPeriod(multiplexerState), this);
        }
    }

    /**
     * Send any available queued messages to the client as some of
     * the current message(s) will need to fit into the next re-usable
     * buffer.
     *
     * @param multiplexerState The {@link MultiplexerState}.
     * @param messageQueue The {@link OutboundMessageQueue}.
     * @param messageInFlight The {@link Message}.
     */
    protected final void sendQueuedMessagesIfFull(
            MultiplexerState multiplexerState,
            OutboundMessageQueue messageQueue,
            Message messageInFlight) {

        // Try to send the queued messages in the hope that there is
        // room for at least one message in the next buffer. Otherwise
        // the message will fail to be queued and the session closed
        // when there is plenty of room in this buffer.
        if (!messageQueue.hasCapacityFor(messageInFlight)){
            MessageChannel messageChannel = getMessageChannel();
            if (messageChannel != null && messageChannel.prepareToSend()) {
                sendMessages(multiplexerState, SystemTime.currentTimeMillis());
            }
        }
    }

    @Override
    @MultiplexerOnly
    public final void setMessageChannel(
            MultiplexerState multiplexerState,
            MessageChannel newMessageChannel) {
        messageChannel = newMessageChannel;
        // Attaching a channel may make already queued messages sendable.
        if (isReadyToProcess()) {
            multiplexerState.queueForProcessing(this);
        }
    }

    @Override
    public final String toString() {
        return "MultiplexerClient[" + getClientCallbacks() + "]";
    }

    @Override
    @MultiplexerOnly
    public final void trimRecoveryBuffer(MultiplexerState multiplexerState, long now) {
        MessageChannel messageChannel = this.messageChannel;
        // Trimming happens only while output is open. While disconnected, the buffer keeps its
        // messages for recovery.
        if (messageChannel != null && messageChannel.isOutputOpen()) {
            int trimTime = getTrimPeriod(multiplexerState);
            // This drops messages older than now minus the trim time. For example, now 1000000
            // with a trim time of 60000 drops those before 940000, and another trim is scheduled
            // if flush returns true.
            if (recoveryBuffer.flush(now - trimTime)) {
                multiplexerState.trimRecoveryBufferAfter(trimTime, this);
            }
        }
    }

    /**
     * By default an overflow is not recovered and the caller closes the session.
     */
    protected boolean recoverFromOverflow(MultiplexerState multiplexerState, Message message) {
        return false;
    }

    /**
     * An event to close the message channel for this client and trigger a
     * post-close action when the message channel is closed.
     */
    private final class CloseChannelEvent implements MultiplexerEvent<MultiplexerState> {
        private final Runnable postCloseAction;

        private CloseChannelEvent(Runnable postCloseAction) {
            this.postCloseAction = postCloseAction;
        }

        @Override
        public void handleEvent(MultiplexerState multiplexerState) {
            MessageChannel messageChannel = getMessageChannel();
            // With an open channel, unregistering waits for the close callback, which enqueues an
            // event so it runs on the multiplexer thread. In both branches postCloseAction runs
            // after unregister.
            if (messageChannel != null && messageChannel.isOutputOpen()) {
                messageChannel.setListener(
                    new MessageChannelListener.NullMessageChannelListener() {
                        @Override
                        public void messageChannelClosed(MessageChannelClosedReason reason, Throwable throwable) {
                            AbstractMessageQueueMultiplexerClient.this.enqueueEvent(multiplexerState2 -> {
                                AbstractMessageQueueMultiplexerClient.this.unregister(multiplexerState2);
                                postCloseAction.run();
                            });
                        }
                    }
                );
                messageChannel.closeOutbound(
                    MessageChannelClosedReason.LOCAL_CLOSE_REQUESTED,
                    AbstractMessageQueueMultiplexerClient.this,
                    multiplexerState.getDirectByteBufferPool());
            } else {
                unregister(multiplexerState);
                postCloseAction.run();
            }
        }
    }
}
