/*
 * Bundles, in one immutable value, everything a MultiplexerChannelCreator needs to open a channel
 * and begin reading from it. The fields are set once by the package-private constructor and are
 * only read back through getters, so one instance can be handed around without further setup.
 */
package com.dortaria.diffusion.comms.http;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.NetworkChannelFactory;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.io.nio.ReadChannelHandler;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;

import net.jcip.annotations.Immutable;

/**
 * What a {@link MultiplexerChannelCreator} needs to open and start reading a channel.
 */
@Immutable
final class ChannelCreationConfiguration {
    private final NetworkChannelFactory networkChannelFactory;
    private final ServerDetails serverDetails;
    private final NetworkContext networkContext;
    private final ExecutionPool executionPool;
    private final ReadChannelHandler initialHandler;

    /**
     * Stores each argument as given with no null checks; the getters return exactly these
     * references.
     */
    ChannelCreationConfiguration(
        NetworkChannelFactory networkChannelFactory,
        ServerDetails serverDetails,
        NetworkContext networkContext,
        ExecutionPool executionPool,
        ReadChannelHandler initialHandler) {
        this.networkChannelFactory = networkChannelFactory;
        this.serverDetails = serverDetails;
        this.networkContext = networkContext;
        this.executionPool = executionPool;
        this.initialHandler = initialHandler;
    }

    NetworkChannelFactory getNetworkChannelFactory() {
        return networkChannelFactory;
    }

    ServerDetails getServerDetails() {
        return serverDetails;
    }

    NetworkContext getNetworkContext() {
        return networkContext;
    }

    ExecutionPool getExecutionPool() {
        return executionPool;
    }

    ReadChannelHandler getInitialHandler() {
        return initialHandler;
    }
}
