package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;

import net.jcip.annotations.Immutable;

/**
 * Configuration of an outbound connections.
 * 
 */
@Immutable
final class OutboundConnectionParameters {

    /**
     * Server details.
     */
    private final ServerDetails serverDetails;

    /**
     * Reconnect period.
     */
    private final int reconnectPeriod;

    /**
     * Instance to handle the exchange of messages to and from the server.
     */
    private final OutboundConnectionMessageHandler messageHandler;

    /**
     * Callbacks for reporting connection events.
     */
    private final OutboundConnectionCallbacks connectionCallbacks;

    /**
     * Constructor.
     * 
     * @param serverDetails
     * @param reconnectPeriod
     * @param messageHandler
     * @param connectionCallbacks
     */
    OutboundConnectionParameters(
            ServerDetails serverDetails,
            int reconnectPeriod,
            OutboundConnectionMessageHandler messageHandler,
            OutboundConnectionCallbacks connectionCallbacks) {
        // Values are stored as given with no null checks, so a null serverDetails only fails
        // later, when a getter or toString reads it.
        this.serverDetails = serverDetails;
        this.reconnectPeriod = reconnectPeriod;
        this.messageHandler = messageHandler;
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * @return the connectionCallbacks
     */
    public OutboundConnectionCallbacks getConnectionCallbacks() {
        return connectionCallbacks;
    }

    /**
     * @return server connection input buffer size.
     */
    public int getInputBufferSize() {
        // Input buffer size, host and port are read from the server details on each call rather
        // than copied at construction.
        return serverDetails.getInputBufferSize();
    }

    /**
     * @return the message handler.
     */
    public OutboundConnectionMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * @return the reconnectPeriod.
     */
    public int getReconnectPeriod() {
        return reconnectPeriod;
    }

    /**
     * @return hostname of server being connected to.
     */
    public String getServerHost() {
        return serverDetails.getHost();
    }

    /**
     * @return port of server being connected to.
     */
    public int getServerPort() {
        return serverDetails.getPort();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        switch (serverDetails.getTransport()) {
        case HTTP_POLLING:
            builder.append("xhr");
            break;
        case WEBSOCKET:
            builder.append("ws");
            break;
        default:
            builder.append("deprecated");
            break;
        }
        if (serverDetails.isSecureConnection()) {
            builder.append('s');
        }

        return builder.append("://")
                .append(getServerHost())
                .append(':')
                .append(getServerPort())
                .toString();
    }
}
