/*
 * Holds the fields of a request to open a new session. Two of them are normalised on construction
 * so that readers need no null checks. A copy can be made that proposes another protocol version
 * while keeping everything else.
 */
package com.dortaria.diffusion.comms.connection.request;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.comms.connection.ConnectionCapabilities;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;

import java.util.Collections;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A request to open a new session.
 */
@Immutable
public final class ConnectionRequest implements ConnectOrReconnectRequest {
    private final ProtocolVersion protocolVersion;
    private final InternalConnectionType connectionType;
    private final ConnectionCapabilities capabilities;
    /**
     * Never null: a null principal is stored as the empty string.
     */
    private final String principal;
    private final Credentials credentials;
    /**
     * Never null; a caller's map is held by reference, not copied, while null becomes an immutable
     * empty map.
     */
    private final Map<String, String> proposedSessionProperties;
    /**
     * Milliseconds, stored as given with no range check.
     */
    private final int reconnectionTimeout;
    /**
     * May be null when the session is not for a particular server.
     */
    private final String serverUUID;

    /**
     * Constructor.
     *
     * @param protocolVersion the protocol version proposed
     * @param connectionType the connection type
     * @param capabilities the client capabilities
     * @param principal the principal
     * @param credentials the credentials
     * @param proposedSessionProperties the session properties proposed, or null for none
     * @param reconnectionTimeout the reconnection timeout in milliseconds
     * @param serverUUID the id of a server the session is for, or null
     */
    public ConnectionRequest(
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        ConnectionCapabilities capabilities,
        String principal,
        Credentials credentials,
        Map<String, String> proposedSessionProperties,
        int reconnectionTimeout,
        String serverUUID) {
        this.protocolVersion = protocolVersion;
        this.connectionType = connectionType;
        this.capabilities = capabilities;
        // For example, passing a null principal gives getPrincipal() equal to "" and a toString
        // ending in ", ]".
        this.principal = principal == null ? "" : principal;
        this.credentials = credentials;
        this.proposedSessionProperties =
            proposedSessionProperties == null ? Collections.emptyMap() : proposedSessionProperties;
        this.reconnectionTimeout = reconnectionTimeout;
        this.serverUUID = serverUUID;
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

    public String getPrincipal() {
        return principal;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public Map<String, String> getProposedSessionProperties() {
        return proposedSessionProperties;
    }

    public int getReconnectionTimeout() {
        return reconnectionTimeout;
    }

    public String getServerUUID() {
        return serverUUID;
    }

    @Override
    public ConnectionRequest withProtocolVersion(ProtocolVersion version) {
        // Copies every other field as stored, so the principal is already normalised, and both
        // requests share the same properties map and credentials object.
        return new ConnectionRequest(
            version,
            connectionType,
            capabilities,
            principal,
            credentials,
            proposedSessionProperties,
            reconnectionTimeout,
            serverUUID);
    }

    @Override
    public String toString() {
        // Lists only version, type and principal, so credentials and session properties never
        // appear in this text.
        return "ConnectionRequest[" + protocolVersion + ", " + connectionType + ", " + principal + "]";
    }
}
