package com.dortaria.diffusion.messagequeue;

import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.utils.unsafe.UnsafeAccess;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.slf4j.Logger;

/**
 * Implementation of the data structure used to queue an outbound channel, backed by a {@link Queue}.
 * <p>
 * Subclasses can adjust the size and byte accounting by overriding {@link #queueIsLarger} and
 * {@link #queueIsSmaller}. The size() method returns the tracked queue size; the peek and poll methods
 * indicate the next message to send.
 */
@MultiplexerOnly
public class OutboundMessageQueueImpl
    implements OutboundMessageQueue {

    private static final Logger LOG = I18nLogger.getLogger(OutboundMessageQueueImpl.class);

    /**
     * Captured once when the class loads, so the per-message check in trace() usually costs a
     * constant false. Enabling trace later only takes effect if this was true at load.
     */
    private static final boolean IS_TRACE_LOGGING = LOG.isTraceEnabled();

    /**
     * Offset of queueSize, used for ordered writes and plain reads through Unsafe.
     */
    private static final long QUEUE_SIZE_OFFSET;

    static {
        try {
            QUEUE_SIZE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(
                OutboundMessageQueueImpl.class.getDeclaredField("queueSize"));
        }
        catch(NoSuchFieldException e) {
            // The field is looked up by name, so renaming queueSize makes class initialisation
            // fail here.
            throw new RuntimeException(e);
        }
    }

    /**
     * Field updaters require volatile int fields. These are used only for lazy writes.
     */
    private static final AtomicIntegerFieldUpdater<OutboundMessageQueueImpl> LARGEST_QUEUE_SIZE_UPDATER =
        AtomicIntegerFieldUpdater.newUpdater(OutboundMessageQueueImpl.class, "largestQueueSize");

    private static final AtomicIntegerFieldUpdater<OutboundMessageQueueImpl> SEQUENCE_UPDATER =
        AtomicIntegerFieldUpdater.newUpdater(OutboundMessageQueueImpl.class, "sequence");

    private final Queue<Message> messageQueue;

    /** The number of bytes currently queued */
    @MultiplexerOnly
    private long bytesQueued;

    /**
     * Only reconfigure replaces this. Methods copy it to a local, so the checks within one call
     * all use the same configuration.
     */
    @MultiplexerOnly
    private OutboundQueueConfiguration configuration;

    // volatile, but written with ordered stores and read plainly through Unsafe
    private volatile int queueSize;

    /** The largest size the queue has reached */
    private volatile int largestQueueSize = 0;

    /**
     * The current sequencing number on the queue.
     */
    private volatile int sequence = 0;

    /** The current maximum size of the queue, copied here from the configuration. */
    private volatile int maximumQueueSize = 0;

    /**
     * Constructor that sets parameters that are unlikely to change.
     */
    public OutboundMessageQueueImpl(final OutboundQueueConfiguration configuration, final Queue<Message> messageQueue) {
        this.messageQueue = messageQueue;
        // The constructor and later changes share one path, so maximumQueueSize is always set from
        // the configuration.
        reconfigure(configuration);
    }

    @Override
    public boolean canDelaySend() {
        return false;
    }

    /**
     * Writes the current size of the queue with an ordered store.
     */
    private void soCurrentSize(final int newSize) {
        // writes the given value ensuring the update does not float below this statement
        UnsafeAccess.UNSAFE.putOrderedInt(OutboundMessageQueueImpl.this, QUEUE_SIZE_OFFSET, newSize);
    }

    /**
     * A lazy write, so readers on other threads may briefly see the previous peak.
     */
    private void soLargestSize(final int newSize) {
        // writes the given value ensuring the update does not float below this statement
        LARGEST_QUEUE_SIZE_UPDATER.lazySet(this, newSize);
    }

    private void trace(final String operation, final Message message) {
        if (IS_TRACE_LOGGING && LOG.isTraceEnabled()) {
            LOG.trace("{} {}: {} ({})", this, lpQueueSize(), operation, message);
        }
    }

    /**
     * Create a summary of the message queue state.
     *
     * @return {@link String}
     */
    @Override
    public String createSummary() {
        return new StringBuilder(240)
            .append(this)
            .append(" size=").append(queueSize)
            .append(" peak=").append(largestQueueSize)
            .append(" maxSize=").append(maximumQueueSize)
            .append(" sequence=").append(sequence)
            .append(" bytesQueued=").append(bytesQueued)
            .append(" maxBytesQueued=").append(configuration.getMaximumQueuedBytes())
            .toString();
    }

    @Override
    public final void addToSequence(final int increment) {
        // The read and the write are separate steps, so this is not an atomic increment; it relies
        // on the single multiplexer thread.
        setSequence(sequence + increment);
    }

    @Override
    public final long bytesQueued() {
        return bytesQueued;
    }

    @Override
    public void clear() {
        // Resets the tracked size and the byte count, but leaves largestQueueSize and sequence
        // unchanged.
        messageQueue.clear();
        soCurrentSize(0);
        bytesQueued = 0L;
    }

    @Override
    public String describeOverflow() {
        // When both limits are exceeded, the message-count reason is reported.
        return queueSize >= maximumQueueSize ? " outbound message" : "outbound byte";
    }

    @Override
    public final OutboundQueueConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public final int getLargestSize() {
        return largestQueueSize;
    }

    @Override
    public final int getMaximumSize() {
        return maximumQueueSize;
    }

    protected final Queue<Message> getMessageQueue() {
        return messageQueue;
    }

    /**
     * The sequence, used when adding sequence numbers to the message stream.
     *
     * @return sequence
     */
    @Override
    public final int getSequence() {
        return sequence;
    }

    @Override
    public final boolean hasAvailableMessages() {
        // Uses the tracked size rather than the backing queue, so messages added other than
        // through queue() are not seen.
        return lpQueueSize() != 0;
    }

    @Override
    public final boolean hasCapacityFor(final Message message) {
        final OutboundQueueConfiguration configuration = this.configuration;
        // Compares against the configuration's limit rather than the maximumQueueSize copy.
        return lpQueueSize() < configuration.getMaximumQueueSize() &&
            hasCapacityForBytes(configuration, message.bodySize());
    }

    protected boolean hasCapacityForBytes(final OutboundQueueConfiguration configuration, final long bytesToAdd) {
        // A message that exactly fills the limit still fits. For example, with a limit of 1000 and
        // 900 queued, a 100-byte body fits and a 101-byte body does not.
        return bytesQueued + bytesToAdd <= configuration.getMaximumQueuedBytes();
    }

    /**
     * Gets an iterator over the elements of the underlying queue. Removing elements through the iterator does not
     * update the tracked size of this queue.
     *
     * @return Iterator providing access to the elements.
     */
    @Override
    public final Iterator<Message> iterator() {
        return messageQueue.iterator();
    }

    /**
     * Get the size of the queue.
     * <p>
     * If this is called external to the multiplexer the value may be stale but it will never be invalid.
     * @return {@code int}
     */
    protected final int lpQueueSize() {
        // reads the value without memory fencing
        return UnsafeAccess.UNSAFE.getInt(OutboundMessageQueueImpl.this, QUEUE_SIZE_OFFSET);
    }

    /**
     * Get the next message, without removing it. {@inheritDoc}
     */
    @Override
    public final Message peek() {
        final Message message = messageQueue.peek();
        return message != null ? message : null;
    }

    /**
     * Poll the queue, returning null if the tracked size is zero.
     */
    @Override
    public final Message poll() {
        // use variable size of queue internally rather than volatile
        int currentSize = lpQueueSize();

        // Emptiness is decided by the tracked size. A zero size returns null without touching the
        // backing queue.
        if (currentSize == 0) {
            return null;
        }

        final Message message = messageQueue.poll();
        // The hook receives the size already decremented, which is the new current size.
        queueIsSmaller(--currentSize, message, message.bodySize());
        return message;
    }

    @Override
    public final QueueResult queue(final Message message) {
        // The message is added before the limits are checked, so it remains queued even when
        // QUEUE_FULL is returned.
        messageQueue.add(message);
        trace("queued", message);

        final OutboundQueueConfiguration configuration = this.configuration;
        final int newSize = lpQueueSize() + 1;
        final int messageSize = message.bodySize();
        // The byte check uses bytesQueued before this message is counted, so it tests whether this
        // message fits.
        final QueueResult result =
            newSize <= configuration.getMaximumQueueSize() && hasCapacityForBytes(configuration, messageSize) ?
                QueueResult.ACCEPTED :
                QueueResult.QUEUE_FULL;

        // Accounting runs only after the result is computed; reversing the order would count this
        // message's bytes twice.
        queueIsLarger(newSize, message, messageSize);

        return result;
    }

    /**
     * Called when something is added to the queue.
     *
     * @param newSize the new (and currently correct) size of the queue
     * @param message the message added to the queue
     * @param size the size of the message
     */
    protected void queueIsLarger(final int newSize, final Message message, final int size) {
        // Overrides must still call setSize, or the size, byte count and peak stop changing.
        setSize(newSize, size);
    }

    /**
     * Called when something is removed from the queue.
     *
     * @param newSize the new (and currently correct) size of the queue
     * @param message the message removed from the queue
     * @param size the size of the message
     */
    protected void queueIsSmaller(final int newSize, final Message message, final int size) {
        // The ordered store publishes the new size to readers on other threads.
        soCurrentSize(newSize);
        bytesQueued -= size;
    }

    @Override
    public final void reconfigure(final OutboundQueueConfiguration configuration) {
        this.configuration = configuration;
        // A volatile copy for getMaximumSize, describeOverflow and createSummary. Capacity checks
        // read the configuration instead.
        maximumQueueSize = configuration.getMaximumQueueSize();
    }

    @Override
    public final void setSequence(final int sequence) {
        // The new value becomes visible to other threads eventually, without an immediate fence.
        SEQUENCE_UPDATER.lazySet(this, sequence);
    }

    protected final void setSize(final int newSize, final long messageSize) {
        bytesQueued += messageSize;
        soCurrentSize(newSize);

        // The peak only ever rises. Neither clear nor poll lowers it.
        if (largestQueueSize < newSize) {
            soLargestSize(newSize);
        }
    }

    @Override
    public final int size() {
        // A volatile read, unlike lpQueueSize, for callers off the multiplexer thread.
        return queueSize;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "/" + messageQueue.getClass().getSimpleName();
    }

}
