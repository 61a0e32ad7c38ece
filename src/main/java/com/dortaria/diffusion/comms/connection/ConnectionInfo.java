package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;

import net.jcip.annotations.Immutable;

/**
 * Connection state information.
 *
 */
@SuppressWarnings("PMD.FieldCount")
@Immutable
public final class ConnectionInfo {

    /**
     * Connection type (server, mobile client etc.).
     */
    private final InternalConnectionType connectionType;

    /**
     * Connection capabilities.
     */
    private final ConnectionCapabilities capabilities;

    /**
     * Protocol version.
     */
    private final ProtocolVersion protocolVersion;

    /**
     * Reconnection time requested for this connection.
     */
    private final int clientProposedReconnectTime;

    /**
     * A copy of ConnectionInfo without compression.
     */
    private final ConnectionInfo withoutCompression;

    /**
     * Connection information constructor.
     *
     * @param connectionType the connection type
     * @param capabilities the capabilities
     * @param protocolVersion the protocol version
     * @param clientProposedReconnectTime client proposed reconnect timeout
     */
    public ConnectionInfo(
            InternalConnectionType connectionType,
            ConnectionCapabilities capabilities,
        ProtocolVersion protocolVersion,
        int clientProposedReconnectTime) {

        this.connectionType = connectionType;
        // capabilities must not be null; the next statement calls it.
        this.capabilities = capabilities;
        this.protocolVersion = protocolVersion;
        this.clientProposedReconnectTime = clientProposedReconnectTime;
        // Built once, here. The copy's capabilities lack zlib, so the copy points to itself and
        // the recursion stops after one level. With zlib absent, this instance is returned as its
        // own copy.
        this.withoutCompression = capabilities.supportsZlibCompression()
                ?
            new ConnectionInfo(connectionType, capabilities.withoutZlibCompression(),
                protocolVersion, clientProposedReconnectTime)
                :
            this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (obj.getClass() != ConnectionInfo.class)) {
            return false;
        }

        final ConnectionInfo other = (ConnectionInfo) obj;
        // withoutCompression is left out because it is derived from the other four fields.
        // hashCode leaves it out for the same reason.
        return (connectionType == other.connectionType)
            && (protocolVersion == other.protocolVersion)
            && capabilities.equals(other.capabilities)
            && (clientProposedReconnectTime == other.clientProposedReconnectTime);
    }

    /**
     * Access the capabilities.
     *
     * @return the capabilities
     */
    public ConnectionCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Access the proposed reconnection time.
     *
     * @return The proposed reconnection time
     */
    public int getClientProposedReconnectTime() {
        return clientProposedReconnectTime;
    }

    /**
     * Access the connection type.
     *
     * @return the connection type
     */
    public InternalConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * Access the protocol version.
     *
     * @return the protocol version
     */
    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public int hashCode() {
        // Combines the four compared fields with the usual multiplier of 31, matching the fields
        // used by equals.
        return ((((capabilities.hashCode() * 31)
            + connectionType.hashCode()) * 31)
            + protocolVersion.hashCode())
            * 31
            + clientProposedReconnectTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(128);
        sb.append("Type=")
            .append(connectionType.getDisplayName())
            .append(", Version=")
            .append(protocolVersion)
            .append(", Capabilities=(")
            .append(capabilities)
            .append(", Client Reconnect Time=(")
            .append(clientProposedReconnectTime)
            .append(')');
        return sb.toString();
    }

    /**
     * Create a copy of this ConnectionInfo, but without zlib compression.
     *
     * @return a copy of this ConnectionInfo, but without zlib compression
     */
    public ConnectionInfo withoutCompression() {
        return withoutCompression;
    }
}
