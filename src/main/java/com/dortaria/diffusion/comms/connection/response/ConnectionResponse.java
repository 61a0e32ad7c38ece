package com.dortaria.diffusion.comms.connection.response;

import com.dortaria.diffusion.clients.token.SessionToken;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * The server's response to a connection handshake. A response that opened or reconnected a
 * session carries its id, token, system ping period and recovery sequence.
 */
@Immutable
public final class ConnectionResponse {
    private final ProtocolVersion protocolVersion;
    private final ResponseCode code;
    private final InternalSessionId sessionId;
    private final SessionToken sessionToken;
    private final long systemPingPeriod;
    private final int recoverySequence;

    /**
     * Constructor.
     *
     * @param protocolVersion the protocol version the server speaks
     * @param code the outcome
     * @param sessionId the session id, or null
     * @param sessionToken the token for reconnecting, or null
     * @param systemPingPeriod milliseconds between the server's system pings, 0 for none
     * @param recoverySequence the sequence of the first client message the server lacks
     */
    public ConnectionResponse(
        ProtocolVersion protocolVersion,
        ResponseCode code,
        InternalSessionId sessionId,
        SessionToken sessionToken,
        long systemPingPeriod,
        int recoverySequence) {
        this.protocolVersion = protocolVersion;
        this.code = code;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        this.systemPingPeriod = systemPingPeriod;
        this.recoverySequence = recoverySequence;
    }

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public ResponseCode getCode() {
        return code;
    }

    public InternalSessionId getSessionId() {
        return sessionId;
    }

    public SessionToken getSessionToken() {
        return sessionToken;
    }

    public long getSystemPingPeriod() {
        return systemPingPeriod;
    }

    public int getRecoverySequence() {
        return recoverySequence;
    }

    @Override
    public String toString() {
        return "ConnectionResponse[" + code + ", " + protocolVersion + ", " + sessionId + "]";
    }
}
