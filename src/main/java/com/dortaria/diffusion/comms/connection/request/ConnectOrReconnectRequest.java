package com.dortaria.diffusion.comms.connection.request;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;

/**
 * A request that opens a connection.
 */
public interface ConnectOrReconnectRequest {

    /**
     * @return the protocol version proposed
     */
    ProtocolVersion getProtocolVersion();

    /**
     * @return the connection type
     */
    InternalConnectionType getConnectionType();

    /**
     * @return the capabilities of the client
     */
    ConnectionCapabilities getCapabilities();

    /**
     * @param version another protocol version
     * @return a copy of this request proposing that version
     */
    ConnectOrReconnectRequest withProtocolVersion(ProtocolVersion version);
}
