package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.io.nio.NetworkContext;

/**
 * Opens the channel over which a server later opens sessions to this client.
 */
public interface ReversePrimaryConnector {

    /**
     * @param remoteServerName the name the server knows this client by
     * @param requestId the id of the server's request
     * @param serverUUID the server's id
     * @param serverDetails the server
     * @param networkContext the context of the channel
     * @param maximumMessageSize the maximum message size
     * @return the accepted channel
     * @throws ConnectionException if the server does not accept
     */
    ReversePrimaryConnectionResult connect(
        String remoteServerName,
        String requestId,
        String serverUUID,
        ServerDetails serverDetails,
        NetworkContext networkContext,
        int maximumMessageSize) throws ConnectionException;
}
