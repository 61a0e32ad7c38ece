package com.dortaria.diffusion.api.internal.connection;

/**
 * The kind of connection a client asks for, sent in the handshake.
 */
public enum InternalConnectionType {
    WEBSOCKET_JAVA_CLIENT("WJ", "WebSocket Java client"),
    WEBSOCKET_JAVA_GATEWAY_CLIENT("WG", "WebSocket Java gateway client"),
    WEBSOCKET_FANOUT_CLIENT("WF", "WebSocket fan-out client"),
    WEBSOCKET_SERVER_CLIENT("WS", "WebSocket remote server client"),
    HTTP_JAVA_CLIENT("HJ", "HTTP Java client"),
    HTTP_FANOUT_CLIENT("HF", "HTTP fan-out client"),
    HTTP_SERVER_CLIENT("HS", "HTTP remote server client");

    private final String headerValue;
    private final String displayName;

    InternalConnectionType(String headerValue, String displayName) {
        this.headerValue = headerValue;
        this.displayName = displayName;
    }

    /**
     * @return the value of the handshake's type header
     */
    public String getHeaderValue() {
        return headerValue;
    }

    /**
     * @return a readable name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return whether this is a server connecting to another server as a client
     */
    public boolean isRemoteServer() {
        return this == WEBSOCKET_SERVER_CLIENT || this == HTTP_SERVER_CLIENT;
    }

    /**
     * @return whether this is a gateway client
     */
    public boolean isGatewayClient() {
        return this == WEBSOCKET_JAVA_GATEWAY_CLIENT;
    }
}
