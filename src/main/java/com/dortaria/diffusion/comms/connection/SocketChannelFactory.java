package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;

import java.nio.channels.SocketChannel;

import net.jcip.annotations.Immutable;

/**
 * Factory to create a connected {@link SocketChannel} to a remote {@link ServerDetails}
 */
@Immutable
interface SocketChannelFactory {

    /**
     * Creates a connected socket channel to the specified server.
     *
     * @param serverDetails the details of the server
     * @return the connected socket channel.
     */
    public SocketChannel connect(ServerDetails serverDetails);

}
