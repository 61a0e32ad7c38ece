package com.dortaria.diffusion.api.internal.connection;

import com.dortaria.diffusion.comms.connection.OutboundHandshake;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Creates the handshake of a connection to a server.
 */
public interface OutboundHandshakeFactory {

    /**
     * @param serverDetails the server
     * @param maximumMessageSize the largest message the connection accepts
     * @param executor runs the handshake's timeouts
     * @return the handshake
     */
    OutboundHandshake create(
        ServerDetails serverDetails,
        int maximumMessageSize,
        ScheduledExecutorService executor);
}
