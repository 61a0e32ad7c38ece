/*
 * Holds the settings that a factory shares with every connection it creates. Every value is fixed
 * at construction, including the close grace period, which is read once from a system property.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;

import net.jcip.annotations.Immutable;

/**
 * Parameters for the {@link OutboundConnectionFactoryImpl}.
 *
 */
@Immutable
final class OutboundConnectionFactoryParameters {
    /**
     * Integer.getInteger falls back to 1000 when this property is absent or does not parse as an
     * integer.
     */
    private static final String SERVER_CLOSE_GRACE_PERIOD_PROPERTY =
        "diffusion.client.close.timeout2";

    private final ExecutionPool inboundThreadPool;
    private final NetworkContextPool networkContexts;
    private final int maximumMessageSize;
    private final CascadeDriver cascadeDriver;
    private final ReverseSecondaryConnector reverseSecondaryConnector;
    /**
     * Used in milliseconds: gracefulShutdown waits this long for the server to finish closing
     * before closing the channel locally.
     */
    private final int serverCloseGracePeriod;

    OutboundConnectionFactoryParameters(
        ExecutionPool inboundThreadPool,
        NetworkContextPool networkContexts,
        int maximumMessageSize,
        CascadeDriver cascadeDriver,
        ReverseSecondaryConnector reverseSecondaryConnector) {

        this.inboundThreadPool = inboundThreadPool;
        this.networkContexts = networkContexts;
        this.maximumMessageSize = maximumMessageSize;
        this.cascadeDriver = cascadeDriver;
        this.reverseSecondaryConnector = reverseSecondaryConnector;
        this.serverCloseGracePeriod = Integer.getInteger(
            SERVER_CLOSE_GRACE_PERIOD_PROPERTY,
            1000);
    }

    public CascadeDriver getCascadeDriver() {
        return cascadeDriver;
    }

    public ExecutionPool getInboundThreadPool() {
        return inboundThreadPool;
    }

    public int getMaximumMessageSize() {
        return maximumMessageSize;
    }

    public NetworkContextPool getNetworkContexts() {
        return networkContexts;
    }

    public ReverseSecondaryConnector getReverseSecondaryConnector() {
        return reverseSecondaryConnector;
    }

    public int getServerCloseGracePeriod() {
        return serverCloseGracePeriod;
    }
}
