package com.dortaria.diffusion.comms.connection.request;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;

import net.jcip.annotations.Immutable;

/**
 * A request that offers a channel to a server, over which the server opens sessions.
 */
@Immutable
public final class ReverseConnectionRequest implements ConnectOrReconnectRequest {
    private final String remoteServerName;
    private final String requestId;
    private final String serverUUID;
    private final ProtocolVersion protocolVersion;

    /**
     * Constructor.
     *
     * @param remoteServerName the name the server knows this client by
     * @param requestId the id of the server's request
     * @param serverUUID the server's id
     * @param protocolVersion the protocol version
     */
    public ReverseConnectionRequest(
        String remoteServerName,
        String requestId,
        String serverUUID,
        ProtocolVersion protocolVersion) {
        this.remoteServerName = remoteServerName;
        this.requestId = requestId;
        this.serverUUID = serverUUID;
        this.protocolVersion = protocolVersion;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public InternalConnectionType getConnectionType() {
        return InternalConnectionType.WEBSOCKET_SERVER_CLIENT;
    }

    @Override
    public ConnectionCapabilities getCapabilities() {
        return ConnectionCapabilities.UNIFIED_ALL_CAPABILITIES;
    }

    public String getRemoteServerName() {
        return remoteServerName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getServerUUID() {
        return serverUUID;
    }

    @Override
    public ReverseConnectionRequest withProtocolVersion(ProtocolVersion version) {
        return new ReverseConnectionRequest(remoteServerName, requestId, serverUUID, version);
    }
}
