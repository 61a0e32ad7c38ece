package com.dortaria.diffusion.comms.connection.request;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.clients.token.SessionToken;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;

import net.jcip.annotations.Immutable;

/**
 * A request to reconnect an existing session.
 */
@Immutable
public final class ReconnectionRequest implements ConnectOrReconnectRequest {
    private final ProtocolVersion protocolVersion;
    private final InternalConnectionType connectionType;
    private final ConnectionCapabilities capabilities;
    private final SessionToken token;
    private final int availableClientSequence;
    private final int lastServerSequence;

    /**
     * Constructor.
     *
     * @param protocolVersion the protocol version of the session
     * @param connectionType the connection type
     * @param capabilities the client capabilities
     * @param token the token of the session
     * @param availableClientSequence the sequence of the oldest message the client can resend
     * @param lastServerSequence the sequence of the last message received from the server
     */
    public ReconnectionRequest(
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        ConnectionCapabilities capabilities,
        SessionToken token,
        int availableClientSequence,
        int lastServerSequence) {
        this.protocolVersion = protocolVersion;
        this.connectionType = connectionType;
        this.capabilities = capabilities;
        this.token = token;
        this.availableClientSequence = availableClientSequence;
        this.lastServerSequence = lastServerSequence;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public InternalConnectionType getConnectionType() {
        return connectionType;
    }

    @Override
    public ConnectionCapabilities getCapabilities() {
        return capabilities;
    }

    public SessionToken getToken() {
        return token;
    }

    public int availableClientSequence() {
        return availableClientSequence;
    }

    public int lastServerSequence() {
        return lastServerSequence;
    }

    @Override
    public ReconnectionRequest withProtocolVersion(ProtocolVersion version) {
        return new ReconnectionRequest(
            version, connectionType, capabilities, token, availableClientSequence, lastServerSequence);
    }
}
