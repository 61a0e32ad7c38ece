package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReverseConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.io.nio.NetworkChannel;

import java.nio.ByteBuffer;

/**
 * The handshake that opens a connection over a transport.
 */
public interface OutboundHandshake {

    /**
     * @param networkChannel the channel
     * @param request the request
     * @param buffer receives the response and any bytes after it
     * @return the response
     */
    ConnectionResponse connect(NetworkChannel networkChannel, ConnectionRequest request, ByteBuffer buffer);

    /**
     * @param networkChannel the channel
     * @param request the request
     * @param buffer receives the response and any bytes after it
     * @return the response
     */
    ConnectionResponse reconnect(NetworkChannel networkChannel, ReconnectionRequest request, ByteBuffer buffer);

    /**
     * @param networkChannel the channel
     * @param request the request
     * @param buffer receives the response and any bytes after it
     * @return the response
     */
    ConnectionResponse reverseConnect(NetworkChannel networkChannel, ReverseConnectionRequest request, ByteBuffer buffer);
}
