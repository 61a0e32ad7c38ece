package com.dortaria.diffusion.connection.activity.monitor;

/**
 * Closes a connection when the server's system pings stop arriving.
 */
public interface ConnectionActivityMonitor {

    /**
     * A system ping arrived.
     */
    void onSystemPing();

    /**
     * Stop monitoring.
     */
    void shutdown();
}
