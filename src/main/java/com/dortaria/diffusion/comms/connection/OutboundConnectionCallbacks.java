package com.dortaria.diffusion.comms.connection;

/**
 * Told of the changes of an {@link OutboundConnection}.
 */
public interface OutboundConnectionCallbacks {

    /**
     * The connection has closed and will not reconnect.
     */
    void onClosed();

    /**
     * The connection was lost and may be reconnected.
     */
    void onLost();

    /**
     * The connection closed because a message was too large.
     */
    void onMaximumMessageSizeExceeded();
}
