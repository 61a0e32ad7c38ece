package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;

import java.nio.ByteBuffer;

/**
 * Creates network channels to servers.
 */
public interface NetworkChannelFactory {

    /**
     * Connect to a server.
     *
     * @param details the server
     * @param buffer a buffer for the TLS handshake
     * @param networkContext the context of the new channel
     * @return the connected channel
     * @throws ConnectionException if the connection fails
     */
    NetworkChannel createChannel(ServerDetails details, ByteBuffer buffer, NetworkContext networkContext)
        throws ConnectionException;

    /**
     * Layer a channel for a server over an existing channel.
     *
     * @param details the server
     * @param buffer a buffer for the TLS handshake
     * @param networkChannel the existing channel
     * @return the channel to use
     */
    NetworkChannel createReverseChannel(ServerDetails details, ByteBuffer buffer, NetworkChannel networkChannel);
}
