package com.dortaria.diffusion.comms.http;

import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.messagechannel.MessageChannelMultiplexerClient;
import com.dortaria.diffusion.threads.MultiplexerOnly;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;

/**
 * Creates and tracks a single NetworkChannel.
 * <p>The channel moves through the states CLOSED, OPENING, OPEN and CLOSING.
 * Any state can lead to FAILED.
 */
public class MultiplexerChannelCreator {

    /**
     * The logger.
     */
    private static final Logger LOG = I18nLogger.getLogger(MultiplexerChannelCreator.class);

    /**
     * Every transition is a compare-and-set of a whole State, so the state code and its channel
     * always change together. Comparisons are by object identity, not by value.
     */
    private static final AtomicReferenceFieldUpdater<MultiplexerChannelCreator, State> STATE_UPDATER =
        AtomicReferenceFieldUpdater.newUpdater(MultiplexerChannelCreator.class, State.class, "state");
    /**
     * These are shared instances. setNetworkChannel compares against this exact CLOSED object, so
     * it succeeds only from the initial state, not from a CLOSED state built later by
     * completeClose or shutdown.
     */
    private static final State CLOSED = new State(State.CLOSED);
    private static final State FAILED = new State(State.FAILED);
    private final ChannelCreationConfiguration configuration;
    private final MessageChannelMultiplexerClient executor;
    private volatile State state = CLOSED;

    /**
     * Constructor.
     *
     * @param configuration configuration
     * @param executor the executor
     */
    MultiplexerChannelCreator(ChannelCreationConfiguration configuration, MessageChannelMultiplexerClient executor) {
        this.configuration = configuration;
        this.executor = executor;
    }

    /**
     * Move an open channel to the closing state.
     */
    public void close() {
        LOG.debug("close(): {}", this);

        State state = this.state;
        // This busy-waits without yielding until the pending connect resolves to OPEN or FAILED.
        while (state.state == State.OPENING) {
            state = this.state;
        }

        if (state.state == State.OPEN) {
            State closing = new State(State.CLOSING, state.channel);
            // If another thread changed the state since the snapshot, the CAS fails and close does
            // nothing.
            STATE_UPDATER.compareAndSet(this, state, closing);
        }
    }

    /**
     * Complete the close of the channel.
     */
    public void completeClose() {
        LOG.debug("completeClose(): {}", this);

        State snapshot = this.state;
        // Only CLOSING moves to CLOSED. The channel is kept so that getChannelToClose can still
        // return it.
        if (snapshot.state == State.CLOSING) {
            State closed = new State(State.CLOSED, snapshot.channel);
            STATE_UPDATER.compareAndSet(this, snapshot, closed);
        }
    }

    /**
     * Complete asynchronously once the NetworkChannel is connected or has failed.
     *
     * @return the future which will be completed.
     */
    @MultiplexerOnly
    public CompletableFuture<NetworkChannel> connect() {
        State state = this.state;
        // OPENING carries the previous channel. From the initial CLOSED this is null, which makes
        // getChannel throw until the open resolves.
        State opening = new State(State.OPENING, state.channel);

        // Is the current state closed - if so transition to new state and create channel
        if (state.state == State.CLOSED && STATE_UPDATER.compareAndSet(this, state, opening)) {
            CompletableFuture<NetworkChannel> completionAction = new CompletableFuture<>();
            NetworkChannelCreator creator = new NetworkChannelCreator(
                    configuration.getNetworkChannelFactory(),
                    configuration.getServerDetails(),
                    configuration.getNetworkContext(),
                    completionAction
            );
            // The channel is created off the multiplexer thread, and completionAction is completed
            // from there.
            executor.dispatchInNonMultiplexerThread(creator);

            // Any failure replaces whatever state is current with the shared FAILED, which holds
            // no channel. The future returned below also completes exceptionally.
            completionAction.exceptionally((e) -> {
                STATE_UPDATER.set(this, FAILED);
                return null;
            });

            return completionAction.thenApply((channel) -> {
                LOG.debug("resolve({}): {}", channel, this);
                State open = new State(State.OPEN, channel);
                // The CAS expects the exact OPENING instance installed above. If fail() or
                // anything else replaced it meanwhile, the new channel is closed and the returned
                // future fails.
                if (!STATE_UPDATER.compareAndSet(this, opening, open)) {
                    channel.close();
                    throw new IllegalStateException("Could not transition from OPENING to OPEN");
                }

                // Immediately request reads for the initial message
                int bufferSize = configuration.getServerDetails().getInputBufferSize();
                configuration
                     .getNetworkContext()
                     .getSelector()
                     .registerForInitialRead(
                             configuration.getExecutionPool(),
                             bufferSize,
                             configuration.getInitialHandler(),
                             null
                     );
                return channel;
            });
        }

        // This is reached when the state was not CLOSED or the CAS was lost.
        return CompletableFuture.completedFuture(state.channel);
    }

    /**
     * Fail the connection, close the channel if it exists.
     */
    public final void fail() {
        State state = this.state;
        State failed = new State(State.FAILED, state.channel);
        // The loop retries from the latest snapshot until FAILED is installed, so the channel
        // closed below is the one that was replaced. It works from any state, including FAILED.
        while (!STATE_UPDATER.compareAndSet(this, state, failed)) {
            state = this.state;
            failed = new State(State.FAILED, state.channel);
        }

        // Close the channel if it exists
        if (state.channel != null) {
            // The channel is closed only after FAILED is visible to other threads.
            state.channel.close();
        }
    }

    /**
     * Get the current network channel.
     *
     * @return the current channel, may be null
     */
    public NetworkChannel getChannel() {
        State channel = this.state;

        // Apart from OPENING with no channel, the channel of any state is returned, including a
        // closed one or null.
        if (channel.state == State.OPENING && channel.channel == null) {
            throw new IllegalStateException(
                    "Channel should not be null but state is " + channel + " for " + channel.channel + " " + this
            );
        }

        return channel.channel;
    }

    /**
     * Get the current network channel regardless of if it's in an open state. Used for the sole purpose of closing the
     * channel.
     *
     * @return the channel (which may be closed already) if CLOSING or CLOSED, otherwise null
     */
    public NetworkChannel getChannelToClose() {
        State snapshot = this.state;

        // Allow CLOSING state
        if (snapshot.state == State.CLOSING || snapshot.state == State.CLOSED) {
            return snapshot.channel;
        }

        return null;
    }

    /**
     * Is connected.
     *
     * @return true if created and not closed.
     */
    public boolean isConnected() {
        return state.state == State.OPEN;
    }

    /**
     * Is connected for outbound transmissions.
     *
     * @return true if connected and may be used for outbound transmissions
     */
    public boolean isConnectedOutbound() {
        State snapshot = this.state;
        return snapshot.state == State.OPEN && !snapshot.channel.isOutputShutdown();
    }

    /**
     * If a creation task is in progress.
     *
     * @return true if a channel is being opened
     */
    public boolean isConnectionPending() {
        return state.state == State.OPENING;
    }

    /**
     * Has the creation task failed.
     *
     * @return true if the state is FAILED
     */
    public boolean isFailed() {
        return state.state == State.FAILED;
    }

    /**
     * Set the network channel if one is not set.
     *
     * @param channel the channel to set
     *
     * @return true if the channel was set to the one provided
     */
    public boolean setNetworkChannel(NetworkChannel channel) {
        State open = new State(State.OPEN, channel);
        // This is an identity compare with the initial CLOSED constant.
        return STATE_UPDATER.compareAndSet(this, CLOSED, open);
    }

    /**
     * Safely wait for the opening to complete, then close the channel.
     */
    public final void shutdown() {
        State snapshot = state;
        // As in close(), this busy-waits for OPENING to resolve.
        while (snapshot.state == State.OPENING) {
            snapshot = state;
        }
        if (snapshot.state == State.OPEN || snapshot.state == State.CLOSING) {
            State closed = new State(State.CLOSED, snapshot.channel);
            // Each retry pairs the CLOSED state with the channel of the snapshot it replaces.
            while (!STATE_UPDATER.compareAndSet(this, snapshot, closed)) {
                snapshot = state;
                closed = new State(State.CLOSED, snapshot.channel);
            }
            // The channel is closed only after CLOSED has been installed.
            snapshot.channel.close();
        }
    }

    @Override
    public String toString() {
        return super.toString() + ":" + this.state;
    }

    /**
     * Implementation of state for this channel.
     */
    @Immutable
    private static final class State {
        /**
         * Only CLOSED, OPEN and CLOSING print their channel in toString.
         */
        private static final int CLOSED = 0;
        private static final int OPENING = 1;
        private static final int OPEN = 2;
        private static final int CLOSING = 3;
        private static final int FAILED = 4;

        private final int state;
        private final NetworkChannel channel;

        private State(int state) {
            this(state, null);
        }

        private State(int state, NetworkChannel channel) {
            this.state = state;
            this.channel = channel;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            switch (state) {
                case CLOSED:
                    sb.append("[CLOSED]: ");
                    sb.append(channel);
                    break;
                case OPENING:
                    sb.append("[OPENING]");
                    break;
                case OPEN:
                    sb.append("[OPEN]: ");
                    sb.append(channel);
                    break;
                case CLOSING:
                    sb.append("[CLOSING]: ");
                    sb.append(channel);
                    break;
                case FAILED:
                    sb.append("[FAILED]");
                    break;
                default:
                    sb.append("[UNKNOWN]");
            }
            return sb.toString();
        }
    }
}
