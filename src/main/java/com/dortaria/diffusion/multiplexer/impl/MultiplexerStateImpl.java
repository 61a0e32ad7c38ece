/*
 * Keeps one multiplexer's state: a pool handing out integer client ids that index an expandable
 * array of client states, a FIFO deque of clients awaiting processing, a byte buffer pool, and a
 * timer wheel that schedules recovery-buffer trims. A client registers to get an id, and is queued
 * whenever its markForProcessing call returns true. The multiplexer then polls clients off the
 * deque. queueDelayedClientsForProcessing drains expired trim timers, making each expired client
 * trim its recovery buffer, and reports how long the caller may wait. The class is marked not
 * threadsafe and multiplexer-only.
 */
package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.collections.ExpandableArray;
import com.dortaria.diffusion.multiplexer.MultiplexerClientState;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.threads.MultiplexerOnly;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;
import com.dortaria.diffusion.utils.bytebuffer.MultiplexerByteBufferPool;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.NotThreadSafe;

/**
 * Implementation of {@link MultiplexerState} using deques and an array of {@link MultiplexerClientState} to
 * hold the multiplexer's state. This class is <b>not</b> threadsafe.
 *
 */
@NotThreadSafe
@MultiplexerOnly
public class MultiplexerStateImpl extends CacheLinePadding implements MultiplexerState {

    private static final int MAXIMUM_SUBSCRIBERS = Integer.MAX_VALUE;
    /**
     * Maximum trim time in milliseconds, taken from the system property
     * diffusion.recovery.trim_time, or 300000 (five minutes) when the property is not set.
     */
    private static final int MAXIMUM_RECOVERY_TRIM_TIME_MS =
        Integer.getInteger(
            "diffusion.recovery.trim_time",
            (int) TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES));

    private final MultiplexerByteBufferPool bufferPool = new MultiplexerByteBufferPool();
    private final Deque<MultiplexerClientState> processingQueue = new ArrayDeque<>();

    private final IntegerPool clientIdPool = new IntegerPool(MAXIMUM_SUBSCRIBERS);
    private final ExpandableArray<MultiplexerClientState> clients = new ExpandableArray<MultiplexerClientState>();

    private final String multiplexerName;
    private final int maximumRecoveryTrimTimeMS;
    private final ClientTimerWheel recoveryBufferTimer;

    /**
     * Runs for each client whose trim timer expires, passing this state and the expiry time so the
     * client can flush old entries and reschedule itself.
     */
    private final ClientTimerWheel.ExpiryCallback<MultiplexerClientState> trimRecoveryBuffer =
        (time, client) -> client.trimRecoveryBuffer(this, time);

    protected MultiplexerStateImpl(String multiplexerName) {
        this(multiplexerName, MAXIMUM_RECOVERY_TRIM_TIME_MS);
    }

    /**
     * Construct the state for client multiplexer use, with the multiplexer name of "ClientMultiplexer".
     *
     * @return the client multiplexer state
     */
    public static MultiplexerStateImpl createClientMultiplexerState() {
        return new MultiplexerStateImpl("ClientMultiplexer");
    }

    protected final ExpandableArray<MultiplexerClientState> clients() {
        return clients;
    }

    public final void destroy() {
        bufferPool.destroy();
    }

    protected final MultiplexerClientState getClient(int clientId) {
        return clients().getUnchecked(clientId);
    }

    @Override
    public final DirectByteBufferPool getDirectByteBufferPool() {
        return bufferPool;
    }

    @Override
    public final int getMaximumRecoveryTrimTime() {
        return maximumRecoveryTrimTimeMS;
    }

    /**
     * @return the multiplexer name
     */
    public final String getMultiplexerName() {
        return multiplexerName;
    }

    protected final int getPeakClientId() {
        return clientIdPool.getPeak();
    }

    final MultiplexerClientState pollClientForProcessing() {
        return processingQueue.poll();
    }

    protected long queueDelayedClientsForProcessing(long time) {
        // Returns the wait in nanoseconds. It is zero if clients are already queued, so the caller
        // does not block on pending work. Otherwise it is the delay to the next timer. For
        // example, a next delay of 20 ms with an empty deque gives 20000000 ns.
        long nextDelay = recoveryBufferTimer.drainExpired(time, clients(), trimRecoveryBuffer);
        return Math.min(
            TimeUnit.MILLISECONDS.toNanos(nextDelay),
            processingQueue.isEmpty() ? Long.MAX_VALUE : 0);
    }

    @Override
    public void queueForProcessing(MultiplexerClientState client) {
        // The client's markForProcessing result decides whether it is appended. When it returns
        // false, the deque is left unchanged.
        if (client.markForProcessing()) {
            processingQueue.add(client);
        }
    }

    @Override
    public int register(MultiplexerClientState client) {
        // The allocated id is also the client's index in the array, which getClient reads without
        // a bounds check.
        int clientId = clientIdPool.allocate();
        clients.set(clientId, client);
        return clientId;
    }

    @Override
    public void trimRecoveryBufferAfter(int delay, MultiplexerClientState client) {
        int identity = client.getIdentity();
        // The wheel stores the client's identity with the delay in milliseconds. Expired entries
        // are handed to trimRecoveryBuffer via the clients array given to drainExpired.
        this.recoveryBufferTimer.add(identity, delay);
    }

    @Override
    public void unregister(int clientId) {
        // The id goes back to the pool and the slot is nulled, so a later register may reuse that
        // index.
        clientIdPool.recycle(clientId);
        clients.set(clientId, null);
    }

    /**
     * Constructor.
     *
     * @param multiplexerName Friendly name for this multiplexer
     */
    MultiplexerStateImpl(String multiplexerName, int maximumRecoveryTrimTimeMS) {

        this.multiplexerName = multiplexerName;
        this.maximumRecoveryTrimTimeMS = maximumRecoveryTrimTimeMS;

        // Configure the recovery buffer timer wheel to fire no later than the recovery trim time,
        // and with reasonable algorithmic behaviour, thus setting a minimum slot count of 4096.
        this.recoveryBufferTimer =
            new ClientTimerWheel(maximumRecoveryTrimTimeMS >> 12, 12);
    }
}
