package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.request.ConnectionRequest;
import com.dortaria.diffusion.comms.connection.request.ReconnectionRequest;
import com.dortaria.diffusion.io.nio.NetworkContext;

import java.io.IOException;
import java.util.List;

/**
 * Tries a list of servers in turn until a handshake succeeds.
 */
public interface CascadeDriver {

    /**
     * Open a new session.
     *
     * @param serversDetails the servers to try, in order
     * @param networkContext the context of the connection
     * @param connectionRequest the request
     * @param eventListener told of each attempt
     * @param maxMessageSize the maximum message size
     * @return the result of the successful handshake; if no server could be reached, the last
     *         IOException is thrown undeclared
     */
    ConnectionHandshakeResult connect(
        List<? extends ServerDetails> serversDetails,
        NetworkContext networkContext,
        ConnectionRequest connectionRequest,
        ConnectionHandshakeEventListener eventListener,
        int maxMessageSize);

    /**
     * Reconnect an existing session.
     *
     * @param serversDetails the servers to try, in order
     * @param networkContext the context of the connection
     * @param reconnectionRequest the request
     * @param eventListener told of each attempt
     * @param maxMessageSize the maximum message size
     * @return the result of the successful handshake
     * @throws IOException if no server could be reached
     */
    ConnectionHandshakeResult reconnect(
        List<? extends ServerDetails> serversDetails,
        NetworkContext networkContext,
        ReconnectionRequest reconnectionRequest,
        ConnectionHandshakeEventListener eventListener,
        int maxMessageSize) throws IOException;
}
