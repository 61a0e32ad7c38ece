/*
 * Opens a reverse connection to a server on behalf of a primary client. connect borrows a buffer
 * from the network context's pool, doConnect creates a network channel over it and runs the
 * outbound handshake with a ReverseConnectionRequest. Only a REVERSE_CONNECTION_ACCEPTED reply
 * yields a ReversePrimaryConnectionResult, which then holds the channel and buffer. On any failure
 * doConnect closes the channel and connect returns the buffer to the pool.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.OutboundHandshakeFactory;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.request.ReverseConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ResponseCode;
import com.dortaria.diffusion.comms.websocket.WebSocketOutboundHandshake;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * Implementation of the reverse primary connector.
 */
@Immutable
public final class ReversePrimaryConnectorImpl implements ReversePrimaryConnector {

    /**
     * The thread pools.
     */
    private final CommonThreadPools theThreadPools;

    /**
     * The network channel factory.
     */
    private final NetworkChannelFactory theNetworkChannelFactory;

    /**
     * The outbound handshake factory.
     */
    private final OutboundHandshakeFactory theOutboundHandshakeFactory;

    /**
     * Constructor.
     *
     * @param threadPools the thread pools
     * @param networkChannelFactory the network channel factory
     *
     */
    public ReversePrimaryConnectorImpl(
            CommonThreadPools threadPools,
            NetworkChannelFactory networkChannelFactory) {
        // Uses the WebSocket handshake; the package-private constructor lets a different handshake
        // factory be supplied.
        this(threadPools, networkChannelFactory, WebSocketOutboundHandshake.FACTORY);
    }

    /**
     * Constructor.
     *
     * @param threadPools the thread pools
     * @param networkChannelFactory the network channel factory
     * @param theOutboundHandshakeFactory the outbound handshake factory
     *
     */
    ReversePrimaryConnectorImpl(
            CommonThreadPools threadPools,
            NetworkChannelFactory networkChannelFactory,
            OutboundHandshakeFactory theOutboundHandshakeFactory) {
        theThreadPools = threadPools;
        this.theNetworkChannelFactory = networkChannelFactory;
        this.theOutboundHandshakeFactory = theOutboundHandshakeFactory;
    }

    /**
     * @see com.dortaria.diffusion.comms.connection.ReversePrimaryConnector#connect(String, String,
     * String, ServerDetails, NetworkContext, int)
     */
    @Override
    public ReversePrimaryConnectionResult connect(
            String principal,
            String password,
            String clientId,
            ServerDetails serverDetails,
            NetworkContext networkContext,
            int timeout) throws ConnectionException {
        DirectByteBufferPool bufferPool = networkContext.getBufferPool();
        // Sized by the server's input buffer size; on success the buffer belongs to the returned
        // result rather than the pool.
        ByteBuffer buffer = bufferPool.provide(serverDetails.getInputBufferSize());
        try {
            return doConnect(principal, password, clientId, serverDetails, networkContext, timeout, buffer);
        } catch (IOException e) {
            bufferPool.release(buffer);
            throw e;
        } catch (Throwable t) {
            bufferPool.release(buffer);
            throw new ConnectionException("Reverse connection exception", t);
        }
    }

    private ReversePrimaryConnectionResult doConnect(
            String principal,
            String password,
            String clientId,
            ServerDetails serverDetails,
            NetworkContext networkContext,
            int timeout,
            ByteBuffer buffer) throws ConnectionException {

        NetworkChannel networkChannel = theNetworkChannelFactory.createChannel(serverDetails, buffer, networkContext);

        // Stays false until the server accepts, so the finally block closes the channel on every
        // failure path, including the refusal thrown below.
        boolean transferred = false;
        try {
            // Carries the credentials, the client id and the current protocol version.
            ReverseConnectionRequest request = new ReverseConnectionRequest(
                    principal,
                    password,
                    clientId,
                    ProtocolVersion.CURRENT_VERSION);
            // The handshake gets the timeout and the background pool; only the response code is
            // used from its reply.
            ResponseCode responseCode = theOutboundHandshakeFactory.create(
                    serverDetails,
                    timeout,
                    theThreadPools.getBackgroundThreadPool())
                    .reverseConnect(networkChannel, request, buffer)
                    .getCode();

            // Any other code, even one counted as success elsewhere, ends the attempt.
            if (responseCode != ResponseCode.REVERSE_CONNECTION_ACCEPTED) {
                throw new ConnectionException(
                        "Reverse connection to "
                                + serverDetails
                                + " has failed with "
                                + responseCode);
            }
            transferred = true;
        } finally {
            if (!transferred) {
                networkChannel.close();
            }
        }
        // Reached only after the accepted check, so the channel returned is open and the buffer
        // still borrowed.
        return new ReversePrimaryConnectionResult(networkChannel, buffer, serverDetails);
    }

}
