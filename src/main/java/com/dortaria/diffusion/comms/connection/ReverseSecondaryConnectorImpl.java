/*
 * Builds a secondary client connection that travels over an existing reverse primary channel.
 * connect borrows a buffer, wraps the primary channel in a reverse channel, tells the listener of
 * the attempt, then runs the outbound handshake with the caller's ConnectionRequest. A successful
 * code produces a ConnectionHandshakeResult that carries the message channel factory for later
 * use. Any exception releases the buffer, closes the primary channel, reports a fatal error to the
 * listener and is rethrown. The background pool used by the handshake is read only in start, so it
 * is null for any connect made before start runs.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.OutboundHandshakeFactory;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.session.SessionEstablishmentException;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.comms.connection.response.ResponseCode;
import com.dortaria.diffusion.comms.websocket.MessageToClientParser;
import com.dortaria.diffusion.comms.websocket.WebSocketFrameDeserialiser;
import com.dortaria.diffusion.comms.websocket.WebSocketMessageChannel;
import com.dortaria.diffusion.comms.websocket.WebSocketOutboundHandshake;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.messagechannel.ws.WebSocketMessageDeserialiser;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;
import org.picocontainer.Startable;

import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledExecutorService;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the reverse secondary connector.
 */
@Immutable
public final class ReverseSecondaryConnectorImpl implements ReverseSecondaryConnector, Startable {

    /**
     * The network channel factory.
     */
    private final NetworkChannelFactory theNetworkChannelFactory;

    /**
     * The message channel factory.
     */
    private final ClientMessageChannelFactory theMessageChannelFactory;

    /**
     * The thread pools.
     */
    private final CommonThreadPools theThreadPools;

    /**
     * The background thread pool.
     */
    private volatile ScheduledExecutorService theBackgroundThreadPool;

    /**
     * The outbound handshake factory.
     */
    private final OutboundHandshakeFactory theHandshakeFactory;

    /**
     * Constructor.
     *
     * @param netCh the network channel factory
     * @param threadPools the thread pools
     *
     */
    public ReverseSecondaryConnectorImpl(NetworkChannelFactory netCh, CommonThreadPools threadPools) {
        // The lambda is only stored as the message channel factory; it builds a
        // WebSocketMessageChannel whose ConnectionInfo takes the protocol version from the
        // handshake response and a fixed Integer.MAX_VALUE, with a frame deserialiser limited to
        // maxFrameSize and output sized by the server details.
        this(
                netCh,
                (connectionResponse,
                        networkChannel,
                        serverDetails,
                        connectionType,
                        connectionCapabilities,
                        multiplexerClient,
                        messageChannelListener,
                        maxFrameSize) -> new WebSocketMessageChannel(
                                networkChannel,
                                new ConnectionInfo(
                                        connectionType,
                                        connectionCapabilities,
                                        connectionResponse.getProtocolVersion(),
                                        Integer.MAX_VALUE),
                                new WebSocketFrameDeserialiser(new WebSocketMessageDeserialiser(
                                        new MessageToClientParser()),
                                        maxFrameSize,
                                        true),
                                serverDetails.getOutputBufferSize(),
                                multiplexerClient,
                                messageChannelListener,
                                true),
                WebSocketOutboundHandshake.FACTORY,
                threadPools);
    }


    /**
     * Constructor.
     *
     * @param netCh
     * @param messageChannelFactory
     * @param outboundHandshakeFactory
     * @param threadPool
     */
    ReverseSecondaryConnectorImpl(
            NetworkChannelFactory netCh,
            ClientMessageChannelFactory messageChannelFactory,
            OutboundHandshakeFactory outboundHandshakeFactory,
            CommonThreadPools threadPool) {
        // The background pool is not fetched here; start does that.
        theNetworkChannelFactory = netCh;
        theMessageChannelFactory = messageChannelFactory;
        theThreadPools = threadPool;
        theHandshakeFactory = outboundHandshakeFactory;
    }

    /**
     * @see com.dortaria.diffusion.comms.connection.ReverseSecondaryConnector#connect(NetworkChannel,
     * ServerDetails, NetworkContext, ConnectionRequest,
     * ConnectionHandshakeEventListener, int)
     */
    @Override
    public ConnectionHandshakeResult connect(
            NetworkChannel reversePrimaryChannel,
            ServerDetails serverDetails,
            NetworkContext networkContext,
            ConnectionRequest connectionRequest,
            ConnectionHandshakeEventListener connectionHandshakeEventListener,
            int timeout) {
        DirectByteBufferPool bufferPool = networkContext.getBufferPool();
        // Sized by the server's input buffer size; on success it passes to the returned result.
        ByteBuffer buffer = bufferPool.provide(serverDetails.getInputBufferSize());
        try {

            // Built on top of the primary channel rather than from the network context, which here
            // only supplies the buffer pool.
            final NetworkChannel channel = theNetworkChannelFactory.createReverseChannel(
                    serverDetails,
                    buffer,
                    reversePrimaryChannel);

            // Reported before the handshake, with the server's transport.
            connectionHandshakeEventListener.onConnectionAttempt(serverDetails.getTransport());

            // Reads the volatile field set by start.
            final ConnectionResponse response = theHandshakeFactory.create(
                    serverDetails,
                    timeout,
                    theBackgroundThreadPool)
                    .connect(
                            channel,
                            connectionRequest,
                            buffer);

            ResponseCode responseCode = response.getCode();
            // Any non-success code becomes a SessionEstablishmentException, which the catch block
            // below handles like any other Exception, so cleanup runs for it too.
            if (!responseCode.isSuccess()) {
                throw new SessionEstablishmentException(
                        "Reverse client connection failed with " + responseCode);
            }

            // Reported only after a successful code.
            connectionHandshakeEventListener.onConnection();
            return new ConnectionHandshakeResult(
                    channel,
                    buffer,
                    response,
                    serverDetails,
                    theMessageChannelFactory);
        } catch (Exception e) {
            // The buffer returns to the pool since no result will own it.
            bufferPool.release(buffer);
            // A failed secondary connection also closes the primary channel it was carried on.
            reversePrimaryChannel.close();
            connectionHandshakeEventListener.onFatalConnectionException();
            // The original exception is rethrown unwrapped.
            throw e;
        }
    }

    /**
     * @return the message channel factory
     */
    ClientMessageChannelFactory getMessageChannelFactory() {
        return theMessageChannelFactory;
    }

    /**
     * @see org.picocontainer.Startable#start()
     */
    @Override
    public void start() {
        // Written to a volatile field so threads calling connect see the pool set here.
        theBackgroundThreadPool = theThreadPools.getBackgroundThreadPool();
    }

    /**
     * @see org.picocontainer.Startable#stop()
     */
    @Override
    public void stop() {
        // Nothing to do
    }

}
