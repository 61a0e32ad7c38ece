package com.dortaria.diffusion.connection.activity.monitor;

import com.dortaria.diffusion.comms.connection.OutboundConnection;

/**
 * Follows the activity of a session's connection across reconnections.
 */
public interface SessionActivityMonitor {

    /**
     * A monitor that does nothing.
     */
    SessionActivityMonitor NOOP = new SessionActivityMonitor() {
        @Override
        public void onConnectionClosed() {
        }

        @Override
        public void onNewConnection(OutboundConnection outboundConnection) {
        }

        @Override
        public void onSystemPing() {
        }
    };

    /**
     * The connection closed.
     */
    void onConnectionClosed();

    /**
     * @param outboundConnection the session's new connection
     */
    void onNewConnection(OutboundConnection outboundConnection);

    /**
     * A system ping arrived.
     */
    void onSystemPing();
}
