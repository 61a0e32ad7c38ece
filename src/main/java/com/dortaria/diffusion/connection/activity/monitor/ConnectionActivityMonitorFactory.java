package com.dortaria.diffusion.connection.activity.monitor;

import com.dortaria.diffusion.comms.connection.OutboundConnection;

/**
 * Creates the activity monitors of connections.
 */
public interface ConnectionActivityMonitorFactory {

    /**
     * @param outboundConnection a connection whose server sends system pings
     * @return its monitor, already started
     */
    ConnectionActivityMonitor create(OutboundConnection outboundConnection);
}
