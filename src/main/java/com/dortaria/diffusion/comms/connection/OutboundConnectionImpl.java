package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.comms.connection.request.ConnectOrReconnectRequest;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ResponseCode;
import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;
import com.dortaria.diffusion.flowcontrol.FlowControl;
import com.dortaria.diffusion.flowcontrol.PendingOperations;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.io.nio.ReadChannelHandler;
import com.dortaria.diffusion.io.nio.SelectorOperations;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.message.CloseRequestMessage;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.message.MessageChannelClosedReason;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.message.ParseMessageException;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;
import com.dortaria.diffusion.multiplexer.Multiplexer;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.multiplexer.messageclient.MessageQueueMultiplexerClientCallbacks;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.utils.Exceptions;

import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import java8.util.function.Consumer;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * Default implementation of {@link OutboundConnection}.
 *
 */
@ThreadSafe
final class OutboundConnectionImpl implements OutboundConnection {
    private static final Logger LOG = I18nLogger.getLogger(OutboundConnectionImpl.class);
    /**
     * The field name string must match the volatile int field below, or the updater fails when the
     * class is initialised.
     */
    private static final AtomicIntegerFieldUpdater<OutboundConnectionImpl> LAST_SERVER_SEQUENCE =
        AtomicIntegerFieldUpdater.newUpdater(OutboundConnectionImpl.class, "lastServerSequence");

    private final OutboundConnectionFactoryParameters factoryParameters;
    private final ReconnectionParameters reconnectionParameters;
    private final OutboundConnectionParameters connectionParameters;
    private final MessageChannelListenerImpl messageListener;
    private final OutboundMultiplexerClient multiplexerClient;
    private final FlowControl flowControl;
    private final PendingOperations pendingOperations;

    /**
     * The lifecycle state of the connection.
     */
    @GuardedBy("this")
    private State state = State.CONNECTING;
    /**
     * Flag set when we start to close the connection. If true then end of stream and closed channel errors are
     * not logged.
     */
    private volatile boolean expectEOF = false;
    /**
     * Latch to signal that a close has completed.
     */
    private final CountDownLatch closeLatch = new CountDownLatch(1);
    /**
     * The last server sequence number sent by the server. This is used to provide a watermark server side for
     * re-connection. If the connection never sees messages then this watermark is 0, while the first message has
     * watermark 1.
     */
    private volatile int lastServerSequence = 0;
    /**
     * The last response sent back from the server. This will be updated after the reconnect case.
     */
    private volatile ConnectionResponse lastResponse;
    /**
     * The current message channel.
     */
    @GuardedBy("this")
    private MessageChannel messageChannel;

    @Override
    public ConnectionResponse getResponse() {
        return lastResponse;
    }

    @Override
    public void sendMessage(Message message) {
        // Flow control is applied before the message is counted; the SendMessage constructor then
        // increments the pending count, which stays raised until the multiplexer handles the
        // event.
        flowControl.apply();
        // If not throttled then must increment pending count before sending
        multiplexerClient.enqueueEvent(new SendMessage(message));
    }

    @Override
    public void abort() {
        // wasOpen is true only if this call moved the state to CLOSING, so onClosed fires at most
        // once for an abort.
        boolean wasOpen = changeState(State.CLOSING);
        multiplexerClient.closeMessageChannelAndUnregister(() -> {
            executeInInboundThread(() -> {
                // The channel is cleared and the latch released under the lock on the inbound
                // thread, which lets a graceful shutdown waiting on the latch return early.
                synchronized (this) {
                    changeState(State.CLOSED);
                    messageChannel = null;
                    closeLatch.countDown();
                }
                if (wasOpen) {
                    connectionParameters.getConnectionCallbacks().onClosed();
                }
                LOG.debug("{} closed", this);
            });
        });
    }

    @Override
    public void close() {
        boolean wasConnected;
        MessageChannel channel;

        synchronized (this) {
            // Read before the state changes, because after the move to CLOSING there is no record
            // of whether the connection was connected.
            wasConnected = state == State.CONNECTED;
            // Returns without any callback when the connection is already CLOSING or CLOSED, so
            // close is idempotent and onClosed fires once.
            if (!changeState(State.CLOSING)) {
                return;
            }
            channel = messageChannel;
        }

        flowControl.stopLogging();

        try {
            // Only a connected channel gets the close request handshake. A channel that exists but
            // is not connected is closed locally, and with no channel the connection only leaves
            // the multiplexer.
            if (wasConnected) {
                gracefulShutdown(channel);
            } else {
                if (channel != null) {
                    channel.requestLocalClose();
                } else {
                    multiplexerClient.unregister();
                }
            }
        } finally {
            // Runs even if the graceful shutdown is interrupted, so the state always reaches
            // CLOSED and onClosed is always called.
            changeState(State.CLOSED);
            connectionParameters.getConnectionCallbacks().onClosed();
        }
    }

    @Override
    public void closeConnection(MessageChannelClosedReason reason, Throwable cause) {
        synchronized (this) {
            // Holding the lock stops the channel from being replaced or cleared during the close;
            // this does nothing when there is no channel.
            if (messageChannel != null) {
                messageChannel.close(reason, cause);
            }
        }
    }

    @Override
    public void reconnect(Consumer<ConnectionResponse> responseCallback)
        throws IOException {

        // Only connections created with a server list carry reconnection parameters.
        if (reconnectionParameters == null) {
            throw new UnsupportedOperationException("Reconnection not supported: "
                + this);
        }

        synchronized (this) {
            // Only FAILED may move to CONNECTING, so reconnecting a live, closing or closed
            // connection throws.
            if (!changeState(State.CONNECTING)) {
                throw new IllegalStateException("Not disconnected: " + this);
            }
        }

        // The next client sequence and the last server sequence seen are both sent, so each side
        // can tell the other where to resume.
        final int clientSequence = multiplexerClient.getAvailableSequence();
        final ReconnectionRequest reconnectionRequest = new ReconnectionRequest(
            lastResponse.getProtocolVersion(),
            reconnectionParameters.getConnectionType(),
            reconnectionParameters.getCapabilities(),
            lastResponse.getSessionToken(),
            clientSequence,
            lastServerSequence);

        final NetworkContext networkContext = factoryParameters.getNetworkContexts().next();

        // Attempt to reconnect
        final ConnectionHandshakeResult connectionHandshakeResult;

        try {
            connectionHandshakeResult = factoryParameters.getCascadeDriver().reconnect(
                reconnectionParameters.getServerDetails(),
                networkContext,
                reconnectionRequest,
                reconnectionParameters.getEventListener(),
                factoryParameters.getMaximumMessageSize());
        } catch (IOException ioe) {
            // The state goes back to FAILED so that reconnect can be tried again.
            changeState(State.FAILED);
            throw ioe;
        }

        final ConnectionResponse response = connectionHandshakeResult.getConnectionResponse();
        // With message loss both sequences restart: the server watermark returns to 0, meaning no
        // messages seen. Otherwise messages are recovered from one before the recovery sequence; a
        // recovery sequence of 5 passes 4.
        if (response.getCode() == ResponseCode.RECONNECTED_WITH_MESSAGE_LOSS) {
            LOG.warn("COMMS_CONNECTION_RECONNECTED_WITH_MESSAGE_LOSS", this);
            lastServerSequence = 0;
            multiplexerClient.resetClientSequence();
        } else {
            multiplexerClient.recoverMessages(response.getRecoverySequence() - 1);
            LOG.info("COMMS_CONNECTION_RECONNECTED_WITH_MESSAGE_RECOVERY", this);
        }
        // Set before completing the connection, so getResponse and toString show the new session
        // while the callback runs.
        lastResponse = response;

        // Now complete the connection.
        completeConnection(
            reconnectionRequest,
            connectionHandshakeResult,
            networkContext.getSelector(),
            responseCallback);
    }

    @Override
    public String toString() {
        // The volatile is read once, so the null check and the use see the same response.
        final ConnectionResponse response = lastResponse;
        String id = (response != null) ? response.getSessionId().toString()
            : Integer.toHexString(hashCode());
        String stateName;
        synchronized (this) {
            stateName = state.toString();
        }
        return "Connection " + id + " to " + connectionParameters
            + ' ' + stateName;
    }

    /**
     * Constructor.
     *
     * @param multiplexer the multiplexer that will be used by the new connection
     * @param messageQueue message queue that will be used by the new connection
     * @param flowControl the flow control that will be used by the new connection
     * @param pendingOperations the pending operations counter used by the new connection
     * @param factoryParameters the parameters defined by the owning factory
     * @param connectionParameters the parameters that define the new connection
     * @param reconnectionParameters parameters for reconnection
     * @param connectionResponse the response to the connection event received from the server
     * @param clientThreadId the client thread id passed to the multiplexer client
     * @param inboundThreadKey the origin thread id to be used in the inbound thread dispatching
     */
    OutboundConnectionImpl(
        Multiplexer multiplexer,
        OutboundMessageQueue messageQueue,
        FlowControl flowControl,
        PendingOperations pendingOperations,
        OutboundConnectionFactoryParameters factoryParameters,
        OutboundConnectionParameters connectionParameters,
        ReconnectionParameters reconnectionParameters,
        ConnectionResponse connectionResponse,
        int clientThreadId,
        Object inboundThreadKey) {

        this.factoryParameters = factoryParameters;
        this.reconnectionParameters = reconnectionParameters;
        this.connectionParameters = connectionParameters;
        this.messageListener = new MessageChannelListenerImpl(inboundThreadKey);
        this.multiplexerClient = new OutboundMultiplexerClient(
            multiplexer,
            new MultiplexerCallbacksImpl(),
            messageQueue,
            clientThreadId);
        this.pendingOperations = pendingOperations;
        this.flowControl = flowControl;
        this.lastResponse = connectionResponse;

    }

    /**
     * Called to update the state.
     *
     * @param newState the new state
     * @return true if the state was previously capable of changing to the new state
     */
    private boolean changeState(State newState) {
        // The log call is outside the lock; only the read, the check and the write of the state
        // are atomic.
        State oldState;
        synchronized (this) {
            oldState = state;
            if (!oldState.allowedTransition(newState)) {
                return false;
            }
            state = newState;
        }
        LOG.debug("{}: {} -> {}", this, oldState, newState);
        return true;
    }

    /**
     * Dispatch call to close the channel, that could be a socket read thread.
     *
     * @param reason the reason for the close
     * @param cause the exception that caused the close (optional)
     */
    private void dispatchCloseComplete(
        final MessageChannelClosedReason reason,
        final Throwable cause) {
        LOG.trace("dispatchCloseComplete {}", reason, cause);
        executeInInboundThread(() -> {
            boolean wasOpen;
            MessageChannel channel;
            // These reasons are handled as a full local close. The connection is marked FAILED
            // with no channel, so close() moves it to CLOSING, unregisters from the multiplexer
            // and calls onClosed rather than onLost.
            if (reason == MessageChannelClosedReason.MESSAGE_QUEUE_LIMIT_REACHED
                || reason == MessageChannelClosedReason.MESSAGES_LOST) {
                // Close for these client-side errors
                synchronized (this) {
                    changeState(State.FAILED);
                    messageChannel = null;
                }
                close();
                return;
            }
            synchronized (this) {
                // wasOpen is true only if the connection was CONNECTING or CONNECTED. If it was
                // already closing, closed or failed, it leaves the multiplexer here and no lost
                // callback fires.
                wasOpen = changeState(State.FAILED);
                channel = messageChannel;
                messageChannel = null;
                if (!wasOpen) {
                    multiplexerClient.unregister();
                    // Releases any graceful shutdown waiting on the latch, so a server-driven
                    // close ends the wait before the grace period runs out.
                    closeLatch.countDown();
                }
            }
            if (wasOpen) {
                logClose(channel, reason, cause);
                if (reason == MessageChannelClosedReason.MESSAGE_TOO_LARGE) {
                    connectionParameters.getConnectionCallbacks()
                        .onMaximumMessageSizeExceeded();
                } else {
                    connectionParameters.getConnectionCallbacks().onLost();
                }
            }
        });
    }

    /**
     * Dispatches the execution of a given runnable task to the inbound thread pool.
     *
     * @param task the task to execute
     */
    private void executeInInboundThread(final Runnable task) {
        // Uses the same key the listener reports as its inbound affinity key, so close handling
        // goes through the same pool key as inbound messages.
        factoryParameters.getInboundThreadPool().execute(
            messageListener.inboundThreadKey,
            task::run);
    }

    /**
     * Attempts to perform a graceful shutdown. That is, drop the queued messages, send a close
     * request and wait for the close to complete, closing locally if the grace period expires.
     *
     * @param channel the channel to close
     */
    private void gracefulShutdown(MessageChannel channel) {
        // Set before the close request is queued, so the end of stream that follows the server's
        // close is not logged.
        expectEOF = true;
        multiplexerClient.enqueueEvent(new DropQueueAndSendClose());
        try {
            // Waits at most the grace period (1000 ms by default) for the close to complete; after
            // that the channel is closed locally.
            if (!closeLatch.await(factoryParameters.getServerCloseGracePeriod(), TimeUnit.MILLISECONDS)) {
                channel.requestLocalClose();
            }
        } catch (InterruptedException ie) {
            // On interrupt the channel is closed with an error and an unchecked exception is
            // thrown; the finally block in close() still runs.
            channel.close(MessageChannelClosedReason.UNEXPECTED_ERROR, ie);
            throw new DiffusionInterruptedException(ie);
        }
    }

    /**
     * Called to log a close completion.
     *
     * @param channel the message channel
     * @param reason the reason for the close
     * @param cause the exception that caused the close (optional)
     */
    private void logClose(
        MessageChannel channel,
        MessageChannelClosedReason reason,
        Throwable cause) {
        if (cause != null) {
            // A null cause logs nothing. EOF and closed channel causes are silent only after a
            // close has started.
            if (expectEOF && (cause instanceof EOFException || cause instanceof ClosedChannelException)) {
                return;
            } else {
                // Causes that have an acceptable close description are logged as an ordinary loss;
                // any other cause is logged as a warning.
                String description = Exceptions.acceptableCloseDescription(cause);
                if (description != null) {
                    LOG.info("IO_CONNECTION_LOST", this, description);
                    LOG.debug("{} : {} {}", channel, reason, description, cause);
                } else {
                    LOG.warn("IO_MESSAGECHANNEL_EXCEPTION", channel, reason, cause);
                }
            }

        }
    }

    /**
     * Provides information on the state of the connection.
     *
     */
    private enum State {
        /**
         * Connection attempt in progress.
         */
        CONNECTING {
            // From CONNECTING a connection may become CONNECTED, or leave through FAILED or
            // CLOSING.
            @Override
            boolean allowedTransition(State newState) {
                return newState == CONNECTED
                    || newState == FAILED
                    || newState == CLOSING;
            }
        },
        /**
         * Connection completed.
         */
        CONNECTED {
            @Override
            boolean allowedTransition(State newState) {
                return newState == FAILED || newState == CLOSING;
            }
        },
        /**
         * Connection closing in progress.
         */
        CLOSING {
            @Override
            boolean allowedTransition(State newState) {
                // CLOSING can only end in CLOSED.
                return newState == CLOSED;
            }
        },
        /**
         * Connection closed.
         */
        CLOSED {
            @Override
            boolean allowedTransition(State newState) {
                // CLOSED is terminal; every transition out of it is refused.
                return false;
            }
        },
        /**
         * Connection has failed.
         */
        FAILED {
            @Override
            boolean allowedTransition(State newState) {
                // FAILED allows a reconnect attempt through CONNECTING, or a close through
                // CLOSING.
                return newState == CONNECTING || newState == CLOSING;
            }
        };

        /**
         * Determine whether a state transition exists.
         *
         * @param newState the new state
         * @return true if this transition is allowed
         */
        abstract boolean allowedTransition(State newState);
    }

    /**
     * Completes the configuration and opening of a connection.
     *
     * @param request details of the request from the client to the server
     * @param handshakeResult the connect or reconnect result
     * @param selectorOperations selector operations for registering network I/O events
     * @param responseCallback consumer which will handle the response
     */
    void completeConnection(
        ConnectOrReconnectRequest request,
        ConnectionHandshakeResult handshakeResult,
        SelectorOperations selectorOperations,
        Consumer<ConnectionResponse> responseCallback) {

        // The channel is built before the state check; if the check fails, it is neither stored
        // nor registered, and is closed locally.
        MessageChannel channel = handshakeResult.getMessageChannelFactory().create(
            handshakeResult.getConnectionResponse(),
            handshakeResult.getChannel(),
            handshakeResult.getServerDetails(),
            request.getConnectionType(),
            request.getCapabilities(),
            multiplexerClient,
            messageListener,
            factoryParameters.getMaximumMessageSize());

        synchronized (this) {
            // Fails unless the state is CONNECTING, so a connection closed during the handshake is
            // not reopened.
            if (!changeState(State.CONNECTED)) {
                channel.requestLocalClose();
                throw new IllegalStateException("Not connecting: " + this);
            }
            messageChannel = channel;
        }

        // Start logging now that we are connected
        flowControl.startLogging();

        // Let the multiplexer know of the new message channel
        multiplexerClient.completeConnection(channel);

        // And finally the callback which could use the connection
        // immediately as we are registering for inbound messages after
        responseCallback.accept(handshakeResult.getConnectionResponse());

        // Register for inbound messages
        ReadChannelHandler readChannelHandler = (ReadChannelHandler) channel;
        // The channel must also implement ReadChannelHandler, or the cast fails.
        LOG.debug("Registering for initial read");
        selectorOperations.registerForInitialRead(
            factoryParameters.getInboundThreadPool(),
            connectionParameters.getInputBufferSize(),
            readChannelHandler,
            handshakeResult.getInitialBuffer());
    }

    /**
     * A label for a connection up flow item.
     *
     */
    private final class SendMessage implements MultiplexerEvent<MultiplexerState> {
        private final Message message;

        SendMessage(Message message) {
            this.message = message;
            // The count is raised on the sending thread when the event is made, and lowered on the
            // multiplexer just before the send, so the count covers queued events.
            pendingOperations.increment();
        }

        @Override
        public void handleEvent(MultiplexerState state) {
            pendingOperations.decrement();
            multiplexerClient.sendMessage(state, message);
        }
    }

    /**
     * A label to close the connection by clearing the message queue and
     * sending a close request.
     *
     */
    private final class DropQueueAndSendClose implements MultiplexerEvent<MultiplexerState> {
        @Override
        public void handleEvent(MultiplexerState state) {
            // The queue is cleared first, so the close request is not sent after the messages that
            // were already waiting.
            multiplexerClient.getMessageQueue().clear();
            multiplexerClient.sendMessage(state, CloseRequestMessage.INSTANCE);
        }
    }

    /**
     * Implementation of multiplexer callbacks.
     *
     */
    private final class MultiplexerCallbacksImpl
        implements MessageQueueMultiplexerClientCallbacks {

        MultiplexerCallbacksImpl() {
        }

        @Override
        public long getReconnectPeriod() {
            return connectionParameters.getReconnectPeriod();
        }

        @Override
        public String toString() {
            return OutboundConnectionImpl.this.toString();
        }
    }

    /**
     * Implementation of inbound message callbacks.
     *
     */
    private final class MessageChannelListenerImpl implements MessageChannelListener {
        private final Object inboundThreadKey;

        MessageChannelListenerImpl(Object inboundThreadKey) {
            this.inboundThreadKey = inboundThreadKey;
        }

        @Override
        public Object inboundThreadAffinityKey() {
            return inboundThreadKey;
        }

        @Override
        public void messageChannelClosed(
            MessageChannelClosedReason reason,
            Throwable cause) {
            dispatchCloseComplete(reason, cause);
        }

        @Override
        @InboundThreadOnly
        public void messageReceived(Message message) {
            // Read, add one, then write is not atomic; it relies on only the inbound thread
            // calling this. The first message raises the watermark from 0 to 1.
            LAST_SERVER_SEQUENCE.lazySet(OutboundConnectionImpl.this, lastServerSequence + 1);
            try {
                connectionParameters.getMessageHandler().handleMessage(message, OutboundConnectionImpl.this);
            } catch (ParseMessageException pme) {
                LOG.error("COMMS_CONNECTION_CLIENT_INBOUND_PROCESSING_FAILURE", pme);
                // A parse failure closes the channel instead of passing the exception up to the
                // inbound thread.
                closeConnection(MessageChannelClosedReason.UNEXPECTED_ERROR, pme);
            }
        }

        @Override
        public void messageSendComplete(
            MultiplexerState taskSet,
            MessageChannelListener.SendResult result,
            int messages,
            int bytes,
            int queued,
            long sendTime) {
        }

        @Override
        public void updateInboundStatistics(
            int messages,
            int bytes,
            int batches) {
        }
    }
}
