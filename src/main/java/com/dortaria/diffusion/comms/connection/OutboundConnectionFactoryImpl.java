/*
 * Builds client connections in two stages. Each connect method runs the handshake before it
 * returns: the cascade driver tries the given server list, or the reverse secondary connector
 * works over an existing network channel. The handshake result is wrapped in a PendingConnection,
 * so the caller can read the server's response before committing. A single createConnection call
 * on that pending connection then builds the queue, the pending-operations counter, the flow
 * control and the connection itself. The factory fields never change and are shared by every
 * pending connection; only the per-pending-connection created flag changes.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.flowcontrol.FlowControl;
import com.dortaria.diffusion.flowcontrol.FlowControlBuilder;
import com.dortaria.diffusion.flowcontrol.PendingOperationsImpl;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.messagequeue.ClientOutboundMessageQueueFactory;
import com.dortaria.diffusion.messagequeue.OutboundMessageQueue;
import com.dortaria.diffusion.messagequeue.OutboundQueueConfiguration;
import com.dortaria.diffusion.multiplexer.MultiplexerSource;
import com.dortaria.diffusion.multiplexer.messageclient.MultiplexerFlowMeasurement;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jcip.annotations.Immutable;

/**
 * Default implementation of the {@link OutboundConnectionFactory} interface.
 *
 */
@Immutable
public final class OutboundConnectionFactoryImpl implements OutboundConnectionFactory {
    /**
     * Used for handshakes here and also handed to every created connection, which later uses it
     * for reconnection, inbound dispatch and the close grace period.
     */
    private final OutboundConnectionFactoryParameters factoryParameters;
    private final FlowControlBuilder flowControlBuilder;
    private final ClientOutboundMessageQueueFactory messageQueueFactory;
    /**
     * nextMultiplexer is called once per created connection, not per handshake, so a pending
     * connection that is never created takes no multiplexer.
     */
    private final MultiplexerSource<?> multiplexerSource;

    /**
     * Constructor.
     *
     * @param multiplexerSource the multiplexer source to use for new connections
     * @param messageQueueFactory the message queue factory to use for new connections
     * @param flowControlBuilder the flow control builder to use for new connections
     * @param factoryParameters the parameters used for the lifetime of this factory
     */
    OutboundConnectionFactoryImpl(
        MultiplexerSource<?> multiplexerSource,
        ClientOutboundMessageQueueFactory messageQueueFactory,
        FlowControlBuilder flowControlBuilder,
        OutboundConnectionFactoryParameters factoryParameters) {
        this.messageQueueFactory = messageQueueFactory;
        this.flowControlBuilder = flowControlBuilder;
        this.multiplexerSource = multiplexerSource;
        this.factoryParameters = factoryParameters;
    }

    /**
     * Create an {@link OutboundConnectionFactoryImpl}.
     *
     * @param networkContextPool the {@link NetworkContextPool} to use
     * @param multiplexerSource the {@link MultiplexerSource} to use
     * @param messageQueueFactory the {@link ClientOutboundMessageQueueFactory} to use
     * @param flowControlBuilder the {@link FlowControlBuilder} to use
     * @param inboundThreadPool the pool of threads to use for dispatching inbound messages
     * @param cascadeDriver the cascade driver to use
     * @param reverseSecondaryConnector the reverse secondary connector to use
     * @param maximumMessageSize the maximum message size
     */
    public static OutboundConnectionFactoryImpl createOutboundConnectionFactory(
        NetworkContextPool networkContextPool,
        MultiplexerSource<?> multiplexerSource,
        ClientOutboundMessageQueueFactory messageQueueFactory,
        FlowControlBuilder flowControlBuilder,
        ExecutionPool inboundThreadPool,
        CascadeDriver cascadeDriver,
        ReverseSecondaryConnector reverseSecondaryConnector,
        int maximumMessageSize) {

        // The grace-period system property is read inside this constructor, so its value is fixed
        // when the factory is created; later changes to the property have no effect on this
        // factory.
        OutboundConnectionFactoryParameters factoryParameters =
            new OutboundConnectionFactoryParameters(
                inboundThreadPool,
                networkContextPool,
                maximumMessageSize,
                cascadeDriver,
                reverseSecondaryConnector);

        return new OutboundConnectionFactoryImpl(
            multiplexerSource,
            messageQueueFactory,
            flowControlBuilder,
            factoryParameters);
    }

    @Override
    public PendingConnection connectMessageChannel(
        final List<ServerDetails> serverDetailsList,
        final ConnectionRequest connectionRequest,
        final ConnectionHandshakeEventListener connectionHandshakeEventListener) {

        // A network context is taken from the pool for each call. The same context is kept in the
        // pending connection so that its selector is later used to register the channel for reads.
        final NetworkContext networkContext = factoryParameters.getNetworkContexts().next();

        // This call blocks until the handshake finishes. Any failure surfaces here, before a
        // PendingConnection exists.
        final ConnectionHandshakeResult handshakeResult = factoryParameters.getCascadeDriver().connect(
            serverDetailsList,
            networkContext,
            connectionRequest,
            connectionHandshakeEventListener,
            factoryParameters.getMaximumMessageSize());

        // The server list and listener are retained so that the created connection gets
        // ReconnectionParameters and can later re-run the cascade against the same servers.
        return new PendingConnectionImpl(
            handshakeResult,
            networkContext,
            connectionRequest,
            serverDetailsList,
            connectionHandshakeEventListener);
    }

    @Override
    public PendingConnection connectReverseMessageChannel(
        final ServerDetails serverDetails,
        final ConnectionRequest connectionRequest,
        final ConnectionHandshakeEventListener connectionHandshakeEventListener,
        final NetworkChannel networkChannel) {

        // The context belongs to the supplied channel rather than the pool, so reads stay on the
        // selector that already owns that channel.
        final NetworkContext networkContext = networkChannel.networkContext();

        final ConnectionHandshakeResult handshakeResult = factoryParameters.getReverseSecondaryConnector().connect(
            networkChannel,
            serverDetails,
            networkContext,
            connectionRequest,
            connectionHandshakeEventListener,
            factoryParameters.getMaximumMessageSize());

        // The short constructor leaves the server list and listener null. A connection created
        // from a reverse channel therefore has no reconnection parameters, and its reconnect
        // throws UnsupportedOperationException.
        return new PendingConnectionImpl(
            handshakeResult,
            networkContext,
            connectionRequest);
    }

    /**
     * Result of {@link OutboundConnectionFactoryImpl#connectMessageChannel(List, ConnectionRequest,
     * ConnectionHandshakeEventListener)}.
     *
     */
    private final class PendingConnectionImpl implements PendingConnection {
        private final ConnectionHandshakeResult handshakeResult;
        private final NetworkContext networkContext;
        private final ConnectionRequest connectionRequest;
        private final List<ServerDetails> serverDetailsList;
        private final ConnectionHandshakeEventListener connectionHandshakeEventListener;

        /**
         * This flag makes createConnection single-use; getResponse is unaffected by it.
         */
        private final AtomicBoolean created;

        private PendingConnectionImpl(
            final ConnectionHandshakeResult handshakeResult,
            final NetworkContext networkContext,
            final ConnectionRequest connectionRequest,
            final List<ServerDetails> serverDetailsList,
            final ConnectionHandshakeEventListener connectionHandshakeEventListener) {

            this.handshakeResult = handshakeResult;
            this.networkContext = networkContext;
            this.connectionRequest = connectionRequest;
            this.serverDetailsList = serverDetailsList;
            this.connectionHandshakeEventListener = connectionHandshakeEventListener;

            created = new AtomicBoolean(false);
        }

        private PendingConnectionImpl(
            final ConnectionHandshakeResult handshakeResult,
            final NetworkContext networkContext,
            final ConnectionRequest connectionRequest) {

            // Nulls here are the signal that createConnection uses to omit reconnection
            // parameters.
            this(handshakeResult, networkContext, connectionRequest, null, null);
        }

        @Override
        public ConnectionResponse getResponse() {
            // The response can be read any number of times, before or after createConnection.
            return handshakeResult.getConnectionResponse();
        }

        @Override
        public OutboundConnection createConnection(
            final OutboundQueueConfiguration queueConfiguration,
            final int clientThreadId,
            final OutboundConnectionCallbacks connectionCallbacks,
            final OutboundConnectionMessageHandler messageHandler,
            Object inboundThreadKey) {

            // Only the first caller flips false to true; any later or concurrent caller gets
            // IllegalStateException. The flag is never reset, so if a later step throws, this
            // pending connection cannot be retried.
            if (!created.compareAndSet(false, true)) {
                throw new IllegalStateException("The connection has already been created");
            }

            final ConnectionResponse connectionResponse = handshakeResult.getConnectionResponse();

            // The queue and the pending-operations counter are shared between the flow measurement
            // and the connection. Throttling therefore reflects the messages queued and in flight
            // on this connection.
            final OutboundMessageQueue messageQueue = messageQueueFactory.create(queueConfiguration);
            final PendingOperationsImpl pendingOperations = new PendingOperationsImpl();
            final FlowControl flowControl = flowControlBuilder
                .with(new MultiplexerFlowMeasurement(messageQueue, pendingOperations))
                .build();

            // Reconnection parameters are built only when a server list was kept, which happens on
            // the cascade path only.
            final OutboundConnectionImpl connection =
                new OutboundConnectionImpl(
                    multiplexerSource.nextMultiplexer(),
                    messageQueue,
                    flowControl,
                    pendingOperations,
                    factoryParameters,
                    new OutboundConnectionParameters(
                        handshakeResult.getServerDetails(),
                        connectionRequest.getReconnectionTimeout(),
                        messageHandler,
                        connectionCallbacks),
                    serverDetailsList != null
                        ? new ReconnectionParameters(
                        serverDetailsList,
                        connectionHandshakeEventListener,
                        connectionRequest.getConnectionType(),
                        connectionRequest.getCapabilities())
                        : null,
                    connectionResponse,
                    clientThreadId,
                    inboundThreadKey);

            // Now complete the connection.
            connection.completeConnection(
                connectionRequest,
                handshakeResult,
                networkContext.getSelector(),
                response -> {});

            // By this point completeConnection has moved the connection to CONNECTED and
            // registered it for reads. The response callback passed above does nothing, so callers
            // obtain the response through getResponse.
            return connection;
        }
    }
}
