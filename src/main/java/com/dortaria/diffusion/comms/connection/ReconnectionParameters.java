/*
 * Holds the values needed to retry a connection: the candidate servers, the handshake listener,
 * the connection type and the capabilities. Fields are set once in the constructor and returned by
 * package-private getters without copying.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;

import java.util.List;

/**
 * Reconnection parameters.
 */
final class ReconnectionParameters {

    /**
     * Stored by reference, so later changes the caller makes to this list show through
     * getServerDetails.
     */
    private final List<ServerDetails> serverDetails;
    private final ConnectionHandshakeEventListener eventListener;
    private final InternalConnectionType connectionType;
    private final ConnectionCapabilities capabilities;

    /**
     * Constructor.
     */
    ReconnectionParameters(
            List<ServerDetails> serverDetails,
            ConnectionHandshakeEventListener eventListener,
            InternalConnectionType connectionType,
            ConnectionCapabilities capabilities) {
        this.serverDetails = serverDetails;
        this.eventListener = eventListener;
        this.connectionType = connectionType;
        this.capabilities = capabilities;
    }

    /**
     * @return the capabilities
     */
    ConnectionCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * @return the connection type
     */
    InternalConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * @return the connection event listener
     */
    ConnectionHandshakeEventListener getEventListener() {
        return eventListener;
    }

    /**
     * @return the server details to try
     */
    List<ServerDetails> getServerDetails() {
        // Returns the same list instance passed to the constructor.
        return serverDetails;
    }
}
