package com.dortaria.diffusion.connection.activity.monitor;

import com.dortaria.diffusion.comms.connection.OutboundConnection;

import net.jcip.annotations.ThreadSafe;

/**
 * System pings may never arrive, so the received activity (system ping) is monitored and if it stops then the
 * connection is closed from this side.
 */
@ThreadSafe
public final class SessionActivityMonitorImpl implements SessionActivityMonitor {

    /**
     * Monitor for the current connection.
     */
    private volatile ConnectionActivityMonitor currentConnectionMonitor;

    private final ConnectionActivityMonitorFactory connectionActivityMonitorFactory;

    public SessionActivityMonitorImpl(ConnectionActivityMonitorFactory connectionActivityMonitorFactory) {
        this.connectionActivityMonitorFactory = connectionActivityMonitorFactory;
    }

    @Override
    public void onConnectionClosed() {
        // Read the volatile field once, so the null check and shutdown act on the same monitor.
        ConnectionActivityMonitor connectionActivityMonitor = currentConnectionMonitor;

        if (connectionActivityMonitor != null) {
            connectionActivityMonitor.shutdown();

            currentConnectionMonitor = null;
        }

    }

    /**
     * A period of zero or less means no pings are expected. No monitor is created and the field is
     * left unchanged.
     */
    @Override
    public void onNewConnection(OutboundConnection outboundConnection) {
        // should only do this if the session systemPing period is positive
        if (outboundConnection.getResponse().getSystemPingPeriod() > 0) {
            currentConnectionMonitor = connectionActivityMonitorFactory.create(outboundConnection);
        }
    }

    @Override
    public void onSystemPing() {
        // Same single read as in onConnectionClosed. Null means this connection has no monitor.
        ConnectionActivityMonitor connectionActivityMonitor = currentConnectionMonitor;

        if (connectionActivityMonitor != null) {
            connectionActivityMonitor.onSystemPing();
        }
    }
}
