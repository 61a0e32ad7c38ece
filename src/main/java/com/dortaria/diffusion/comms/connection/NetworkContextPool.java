package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.io.nio.NetworkContext;

/**
 * Hands out network contexts to new connections.
 */
public interface NetworkContextPool {

    /**
     * @return the context for the next connection
     */
    NetworkContext next();
}
