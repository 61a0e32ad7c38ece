package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.io.nio.NetworkChannel;

import java.nio.ByteBuffer;

import net.jcip.annotations.Immutable;

/**
 * Container for the result of a reverse connection from a server to a primary client.
 */
@Immutable
public final class ReversePrimaryConnectionResult {

    /**
     * The network channel for the connection.
     */
    private final NetworkChannel theNetworkChannel;

    /**
     * The initial buffer for the network channel.
     */
    private final ByteBuffer theInitialBuffer;

    /**
     * The remote server details.
     */
    private final ServerDetails theServerDetails;

    /**
     * Constructor.
     *
     * @param theNetworkChannel the network channel
     * @param theInitialBuffer the initial buffer for the connection
     * @param theServerDetails the remote server details
     */
    public ReversePrimaryConnectionResult(
            NetworkChannel theNetworkChannel,
            ByteBuffer theInitialBuffer,
            ServerDetails theServerDetails) {
        // The channel and buffer come from a completed reverse handshake. Ownership passes to the
        // holder of this result, which must close the channel and return the buffer to its pool.
        // The buffer may already hold bytes read from the channel.
        this.theNetworkChannel = theNetworkChannel;
        this.theInitialBuffer = theInitialBuffer;
        this.theServerDetails = theServerDetails;
    }

    /**
     * @return the initial buffer for the connection
     */
    public ByteBuffer getInitialBuffer() {
        return theInitialBuffer;
    }

    /**
     * @return the network channel for the connection
     */
    public NetworkChannel getNetworkChannel() {
        return theNetworkChannel;
    }

    /**
     * @return the remote server details
     */
    public ServerDetails getServerDetails() {
        return theServerDetails;
    }

}
