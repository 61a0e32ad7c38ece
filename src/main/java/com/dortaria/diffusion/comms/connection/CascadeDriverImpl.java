/*
 * Tries each server in the given list in order until one completes a connect or reconnect
 * handshake, and returns the open channel, the read buffer, the server response and the message
 * channel factory for that server's transport. connect and reconnect differ only in the
 * PerformHandshake lambda they pass to beginCascade. beginCascade takes a pooled buffer and hands
 * it to cascade, which opens a network channel through networkChannelFactory, gets a
 * transport-specific handshaker from handshakeFactory and runs the handshake. An IOException on
 * one server moves on to the next, while a SessionException or a failure to create the handshaker
 * stops the cascade. start() must run before a cascade so that handshakers receive the background
 * pool.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.OutboundHandshakeFactory;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.session.SessionAttributes.Transport;
import com.dortaria.diffusion.client.session.SessionEstablishmentException;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.comms.connection.request.ConnectOrReconnectRequest;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ResponseCode;
import com.dortaria.diffusion.comms.http.PollingClientMessageChannel;
import com.dortaria.diffusion.comms.http.PollingClientOutboundHandshake;
import com.dortaria.diffusion.comms.websocket.MessageToClientParser;
import com.dortaria.diffusion.comms.websocket.WebSocketFrameDeserialiser;
import com.dortaria.diffusion.comms.websocket.WebSocketMessageChannel;
import com.dortaria.diffusion.comms.websocket.WebSocketOutboundHandshake;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.messagechannel.ws.WebSocketMessageDeserialiser;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;
import org.picocontainer.Startable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import net.jcip.annotations.Immutable;

/**
 * Performs a connection cascade.
 *
 */
@Immutable
public final class CascadeDriverImpl implements CascadeDriver, Startable {

    /**
     * Set by start() and read by each cascade; it is volatile so a thread running a cascade sees
     * the pool assigned on the starting thread. Both constructors leave it null, so a cascade run
     * before start() hands handshakers a null executor.
     */
    private volatile ScheduledExecutorService backgroundThreadPool;

    /**
     * Creates network channels for outbound connections.
     */
    private final NetworkChannelFactory networkChannelFactory;

    /**
     * Creates message channels based on the active connection details.
     */
    private final Map<Transport, ClientMessageChannelFactory> messageChannelFactories;

    /**
     * Thread pools.
     */
    private final CommonThreadPools threadPools;

    /**
     * Delegate to bind new outbound handshakers.
     */
    private final OutboundHandshakeFactory handshakeFactory;

    /**
     * Constructor.
     *
     * @param threadPools {@link CommonThreadPools}
     * @param networkContextPoolPool the {@link NetworkContextPool} to be used when
     * creating message channels
     * @param networkChannelFactory {@link NetworkChannelFactory}
     */
    public CascadeDriverImpl(
        CommonThreadPools threadPools,
        NetworkContextPool networkContextPoolPool,
        NetworkChannelFactory networkChannelFactory) {

        this.threadPools = threadPools;
        this.networkChannelFactory = networkChannelFactory;
        // Built once per driver: one MessageToClientParser is shared by both transport factories,
        // and the polling factory also keeps the channel factory, context pool and thread pools
        // for later channel creation.
        this.messageChannelFactories = createMessageChannelFactories(
            new MessageToClientParser(),
            networkChannelFactory,
            networkContextPoolPool,
            threadPools
        );
        // Production handshakers are chosen by transport in compositeHandshakeFactory; the package
        // constructor lets a different factory be supplied.
        this.handshakeFactory = CascadeDriverImpl::compositeHandshakeFactory;
    }

    /**
     * Walks serverDetails in order and reuses one buffer for every attempt, clearing it after each
     * failure so bytes from a dead connection are never read by the next. It returns on the first
     * completed handshake; the last IOException is kept in ex and rethrown after
     * onTransportsExhausted once the list runs out. For example, with servers [A, B] where A
     * refuses the socket and B answers OK, the listener sees onConnectionAttempt twice and then
     * onConnection, and the result carries B's channel.
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    private ConnectionHandshakeResult cascade(
        PerformHandshake fn,
        List<? extends ServerDetails> serverDetails,
        NetworkContext networkContext,
        ConnectionHandshakeEventListener eventListener,
        ByteBuffer buffer,
        int maxMessageSize,
        ConnectOrReconnectRequest connectRequest) {

        try {
            IOException ex = null;
            for (ServerDetails details : serverDetails) {
                final Transport transport = details.getTransport();
                eventListener.onConnectionAttempt(transport);

                NetworkChannel networkChannel;
                try {
                    // The channel factory may throw an undeclared IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    networkChannel = networkChannelFactory.createChannel(details, buffer, networkContext);
                } catch (IOException e) {
                    // A failed socket or SSL setup is remembered and the next server is tried;
                    // nothing needs closing because no channel was returned.
                    ex = e;
                    buffer.clear();
                    continue;
                }
                final OutboundHandshake handshaker;
                // A failure to create the handshaker, such as the IllegalArgumentException for an
                // unsupported transport, is not retried on other servers: the fresh channel is
                // closed and the exception ends the cascade.
                try {
                    handshaker = handshakeFactory.create(
                        details,
                        maxMessageSize,
                        backgroundThreadPool);
                } catch (RuntimeException e) {
                    networkChannel.close();
                    throw e;
                }
                // In the production map only WEBSOCKET and HTTP_POLLING have entries; the factory
                // is looked up now but is only used by the caller after success.
                final ClientMessageChannelFactory messageChannelFactory = messageChannelFactories.get(transport);

                try {
                    // The handshake may throw an undeclared IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    ConnectionResponse connectionResponse =
                        fn.performHandshake(buffer, networkChannel, handshaker, connectRequest);
                    // A DOWNGRADE reply drops the first channel, opens a new one to the same
                    // server with a cleared buffer, and repeats the handshake once with the same
                    // handshaker and the protocol version taken from the reply.
                    if (connectionResponse.getCode() == ResponseCode.DOWNGRADE) {
                        networkChannel.close();
                        buffer.clear();
                        networkChannel = networkChannelFactory.createChannel(details, buffer, networkContext);
                        connectionResponse = fn.performHandshake(
                            buffer,
                            networkChannel,
                            handshaker,
                            connectRequest.withProtocolVersion(connectionResponse.getProtocolVersion()));
                    }
                    // A second DOWNGRADE reply is not followed again; it fails with
                    // SessionEstablishmentException.
                    if (connectionResponse.getCode() == ResponseCode.DOWNGRADE) {
                        throw new SessionEstablishmentException("Connection downgrade failed.");
                    }

                    eventListener.onConnection();
                    return new ConnectionHandshakeResult(
                        networkChannel,
                        buffer,
                        connectionResponse,
                        details,
                        messageChannelFactory);
                } catch (SessionException e) {
                    // A SessionException is treated as final: the listener is told, the channel is
                    // closed, and the exception propagates without trying the remaining servers.
                    eventListener.onFatalConnectionException();
                    networkChannel.close();
                    throw e;
                } catch (IOException e) {
                    // This is a transport-level failure: it is remembered, the channel is released
                    // and the shared buffer cleared, and the loop falls through to the next
                    // server.
                    ex = e;
                    networkChannel.close();
                    buffer.clear();
                }
            }

            eventListener.onTransportsExhausted();
            throw ex;
        } catch (Throwable t) {
            // Rethrows whatever escaped, including the checked IOException kept in ex, without the
            // method having to declare it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Chooses the handshake factory for the server's transport and delegates to it; any transport
     * other than HTTP_POLLING or WEBSOCKET throws IllegalArgumentException, which cascade treats
     * as fatal.
     */
    private static OutboundHandshake compositeHandshakeFactory(
            ServerDetails details,
            int maxMessageSize,
            ScheduledExecutorService executor) {

        final OutboundHandshakeFactory fac;
        Transport transport = details.getTransport();
        switch (transport) {
            case HTTP_POLLING:
                fac = PollingClientOutboundHandshake.FACTORY;
                break;
            case WEBSOCKET:
                fac = WebSocketOutboundHandshake.FACTORY;
                break;
            default:
                throw new IllegalArgumentException("Unsupported transport: " + transport);
        }
        return fac.create(details, maxMessageSize, executor);
    }

    private static Map<Transport, ClientMessageChannelFactory> createMessageChannelFactories(
            final MessageToClientParser parser,
            final NetworkChannelFactory networkChannelFactory,
            final NetworkContextPool networkContextPool,
            final CommonThreadPools threadPools) {

        // An EnumMap keyed by Transport, so lookups by the server's transport are direct, and any
        // key other than the two put here returns null.
        final Map<Transport, ClientMessageChannelFactory> factories = new EnumMap<>(Transport.class);

        factories.put(Transport.WEBSOCKET, (
            connectionResponse,
            channel,
            details,
            connectionType,
            capabilities,
            responseSelector,
            channelListener,
            maxMessageSize) -> {

            // Each WebSocket message channel gets its own frame deserialiser, bounded by the
            // maxMessageSize passed at creation time.
            final WebSocketFrameDeserialiser deserialiser = new WebSocketFrameDeserialiser(
                new WebSocketMessageDeserialiser(parser),
                maxMessageSize,
                true
            );

            // The protocol version comes from the connection response, so after a downgrade the
            // channel uses the downgraded version; the reconnect time is fixed at
            // Integer.MAX_VALUE.
            return new WebSocketMessageChannel(
                    channel,
                    new ConnectionInfo(
                        connectionType,
                        capabilities,
                        connectionResponse.getProtocolVersion(),
                        Integer.MAX_VALUE),
                    deserialiser,
                    details.getOutputBufferSize(),
                    responseSelector,
                    channelListener,
                true);
        });

        factories.put(Transport.HTTP_POLLING, (
            connectionResponse,
            channel,
            details,
            connectionType,
            capabilities,
            responseSelector,
            channelListener,
            maxMessageSize) -> {

            // Polling channels are served by the default inbound thread pool and take the next
            // context from the pool on each creation, along with the session token from the
            // response.
            final ExecutionPool pool = threadPools.getDefaultInboundThreadPool();
            return PollingClientMessageChannel.createPollingClientMessageChannel(
                maxMessageSize,
                networkContextPool.next(),
                new ConnectionInfo(
                    connectionType,
                    capabilities,
                    connectionResponse.getProtocolVersion(),
                    Integer.MAX_VALUE),
                channel,
                networkChannelFactory,
                parser,
                connectionResponse.getSessionToken(),
                details,
                pool,
                responseSelector,
                channelListener);
        });

        return factories;
    }

    /**
     * Begin the connection handshake procedure.
     *
     * @param fn a handler for the actual handshake
     * @param servers servers to attempt to connect to
     * @param networkContext network context for the connection
     * @param eventListener a handler to receive handshake events
     * @param maxMessageSize maximum message size
     * @param connectRequest the connection request
     * @return handshake result
     */
    private ConnectionHandshakeResult beginCascade(
        PerformHandshake fn,
        List<? extends ServerDetails> servers,
        NetworkContext networkContext,
        ConnectionHandshakeEventListener eventListener,
        int maxMessageSize,
        ConnectOrReconnectRequest connectRequest) {

        final DirectByteBufferPool bufferPool = networkContext.getBufferPool();
        // The buffer is sized from the first server's input buffer size and reused for every
        // server; an empty server list makes get(0) throw IndexOutOfBoundsException before any
        // attempt.
        final ByteBuffer buffer = bufferPool.provide(servers.get(0).getInputBufferSize());
        try {
            return cascade(
                fn,
                servers,
                networkContext,
                eventListener,
                buffer,
                maxMessageSize,
                connectRequest);
        } catch (Exception e) {
            // On failure the buffer goes back to the pool. On success it is not released here,
            // because it travels in the result and may hold unread bytes that follow the response.
            bufferPool.release(buffer);
            throw e;
        }
    }

    @Override
    public ConnectionHandshakeResult connect(
        final List<? extends ServerDetails> serversDetails,
        NetworkContext networkContext,
        ConnectionRequest connectionRequest,
        ConnectionHandshakeEventListener eventListener,
        int maxMessageSize) {

        // Casts the request back to ConnectionRequest, the type connect passes in, and runs the
        // connect handshake on the given channel and buffer.
        return beginCascade(
            (buf, chan, handler, connect) -> handler.connect(chan, (ConnectionRequest)connect, buf),
            serversDetails,
            networkContext,
            eventListener,
            maxMessageSize,
            connectionRequest);
    }

    @Override
    public ConnectionHandshakeResult reconnect(
        final List<? extends ServerDetails> serversDetails,
        NetworkContext networkContext,
        ReconnectionRequest reconnectionRequest,
        ConnectionHandshakeEventListener eventListener,
        int maxMessageSize) {

        // Same as connect, but runs the reconnect handshake and casts to ReconnectionRequest.
        return beginCascade(
            (buf, chan, handler, connect) -> handler.reconnect(chan, (ReconnectionRequest)connect, buf),
            serversDetails,
            networkContext,
            eventListener,
            maxMessageSize,
            reconnectionRequest);
    }

    @Override
    public void start() {
        // Must run before connect or reconnect so that handshakers receive the shared background
        // pool.
        backgroundThreadPool = threadPools.getBackgroundThreadPool();
    }

    @Override
    public void stop() {
        // no-op
    }

     /*
      * Package level constructor for testing.
      */
    CascadeDriverImpl(
            NetworkChannelFactory networkChannelFactory,
            Map<Transport, ClientMessageChannelFactory> messageChannelFactories,
            CommonThreadPools threadPools,
            OutboundHandshakeFactory handshakeFactory) {

        // Like the public constructor, this leaves backgroundThreadPool unset, so start() is still
        // needed to assign it.
        this.networkChannelFactory = networkChannelFactory;
        this.messageChannelFactories = messageChannelFactories;
        this.threadPools = threadPools;
        this.handshakeFactory = handshakeFactory;
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so any checked Throwable is thrown unchanged; the declared return type lets callers
        // write throw sneakyThrow(t) to end a branch.
        throw (T) thrown;
    }

    /**
     * Captures the only difference between connect and reconnect, so cascade can run either
     * handshake with the same retry logic.
     */
    private interface PerformHandshake {
        ConnectionResponse performHandshake(
            ByteBuffer buffer,
            NetworkChannel networkChannel,
            OutboundHandshake outboundHandshake,
            ConnectOrReconnectRequest connectRequest);
    }
}
