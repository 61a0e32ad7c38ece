package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.messagequeue.OutboundQueueConfiguration;

import java.io.IOException;
import java.util.List;

/**
 * Opens connections to servers.
 */
public interface OutboundConnectionFactory {

    /**
     * Perform the handshake with the first server that accepts.
     *
     * @param serverDetailsList the servers to try
     * @param connectionRequest the request
     * @param connectionHandshakeEventListener told of each attempt
     * @return the connection, once the handshake is complete
     * @throws IOException if no server could be reached
     */
    PendingConnection connectMessageChannel(
        List<ServerDetails> serverDetailsList,
        ConnectionRequest connectionRequest,
        ConnectionHandshakeEventListener connectionHandshakeEventListener) throws IOException;

    /**
     * Perform the handshake over a channel the server opened.
     *
     * @param serverDetails the server
     * @param connectionRequest the request
     * @param connectionHandshakeEventListener told of the attempt
     * @param networkChannel the channel
     * @return the connection, once the handshake is complete
     * @throws IOException if the handshake fails
     */
    PendingConnection connectReverseMessageChannel(
        ServerDetails serverDetails,
        ConnectionRequest connectionRequest,
        ConnectionHandshakeEventListener connectionHandshakeEventListener,
        NetworkChannel networkChannel) throws IOException;

    /**
     * A connection whose handshake has completed.
     */
    interface PendingConnection {

        /**
         * @return the server's response
         */
        ConnectionResponse getResponse();

        /**
         * Start the connection; it can be called once.
         *
         * @param queueConfiguration the outbound queue configuration
         * @param recoveryBufferSize the number of sent messages kept for reconnection
         * @param connectionCallbacks told of the connection's changes
         * @param messageHandler handles inbound messages
         * @param inboundThreadKey the key choosing the inbound thread
         * @return the connection
         */
        OutboundConnection createConnection(
            OutboundQueueConfiguration queueConfiguration,
            int recoveryBufferSize,
            OutboundConnectionCallbacks connectionCallbacks,
            OutboundConnectionMessageHandler messageHandler,
            Object inboundThreadKey);
    }
}
