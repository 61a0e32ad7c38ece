package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.io.nio.NetworkChannel;

import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * The result returned from the connection handshake process, when it has completed successfully.
 *
 */
@Immutable
public final class ConnectionHandshakeResult {

    /**
     * The channel over which the connection has been established.
     */
    private final NetworkChannel channel;

    /**
     * The initial buffer - potentially containing bytes after the initial response that should be read first.
     */
    private final ByteBuffer initialBuffer;

    /**
     * The connection response (which indicates the actual negotiated connection properties).
     */
    private final ConnectionResponse connectionResponse;

    /**
     * The server details for the established connection.
     */
    private final ServerDetails serverDetails;

    /**
     * Factory to create the client message channel.
     */
    private final ClientMessageChannelFactory messageChannelFactory;

    /**
     * Constructs the result.
     * @param channel the channel over which connection was established
     * @param initialBuffer the initial buffer - potentially containing bytes after the initial response that should
     * be read first
     * @param connectionResponse the connection response (which indicates the actual negotiated connection properties)
     * @param serverDetails the server details for the established connection
     * @param messageChannelFactory factory to create client message channel
     */
    public ConnectionHandshakeResult(
        NetworkChannel channel,
        ByteBuffer initialBuffer,
        ConnectionResponse connectionResponse,
        ServerDetails serverDetails,
        ClientMessageChannelFactory messageChannelFactory) {

        // Channel and buffer are stored as given, not copied, so @Immutable covers only the
        // references. The buffer came from the network context's pool and was not released by the
        // cascade.
        this.channel = channel;
        this.initialBuffer = initialBuffer;
        this.connectionResponse = connectionResponse;
        this.serverDetails = serverDetails;
        this.messageChannelFactory = messageChannelFactory;
    }

    /**
     * Get the channel over which the connection has been established.
     *
     * @return network channel
     */
    public NetworkChannel getChannel() {
        return channel;
    }

    /**
     * Accesses the connection response - which contains information on the actual negotiated connection properties.
     * <p>
     * Negotiated connection properties may be differ of course from the values requested during the initial handshake.
     * <p>
     * This object also contains the session token of the newly established session.
     *
     * @return Connection response
     */
    public ConnectionResponse getConnectionResponse() {
        return connectionResponse;
    }

    /**
     * Accesses the initial buffer - that *may* contain enqueued bytes that should be initially read.
     *
     * @return byte buffer
     */
    public ByteBuffer getInitialBuffer() {
        return initialBuffer;
    }

    /**
     * Accesses the client message channel factory that should be used to create a message channel for this connection.
     *
     * @return Message channel factory.
     */
    public ClientMessageChannelFactory getMessageChannelFactory() {
        // Selected by the connected server's transport, so it matches the channel type in
        // getChannel().
        return messageChannelFactory;
    }

    /**
     * Get the details for the server that the connection has been established to.
     *
     * @return details for server connected to
     */
    public ServerDetails getServerDetails() {
        return serverDetails;
    }
}
