package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;

/**
 * Opens a session over a channel the server opened to this client.
 */
public interface ReverseSecondaryConnector {

    /**
     * @param reversePrimaryChannel the channel the server opened
     * @param serverDetails the server
     * @param networkContext the context of the connection
     * @param connectionRequest the request
     * @param connectionHandshakeEventListener told of the attempt
     * @param maximumMessageSize the maximum message size
     * @return the result of the handshake
     */
    ConnectionHandshakeResult connect(
        NetworkChannel reversePrimaryChannel,
        ServerDetails serverDetails,
        NetworkContext networkContext,
        ConnectionRequest connectionRequest,
        ConnectionHandshakeEventListener connectionHandshakeEventListener,
        int maximumMessageSize);
}
