/*
 * Holds the selector operations, direct buffer pool and statistics collector that a network
 * channel shares, set once in the constructor and returned unchanged by the getters.
 */
package com.dortaria.diffusion.io.nio;

import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;

import net.jcip.annotations.Immutable;

/**
 * Provides access to the selector, buffers and network statistics
 */
@Immutable
public final class NetworkContext {

    /**
     * Channels use this to register for reads and writes, cancel registration and queue close
     * steps.
     */
    private final SelectorOperations selector;
    private final DirectByteBufferPool bufferPool;
    private final NetworkStatisticsCollector networkStatistics;

    /**
     * No argument is checked for null; each is stored as given.
     */
    public NetworkContext(SelectorOperations selector,
                          DirectByteBufferPool bufferPool,
                          NetworkStatisticsCollector networkStatistics) {
        this.selector = selector;
        this.bufferPool = bufferPool;
        this.networkStatistics = networkStatistics;
    }

    public DirectByteBufferPool getBufferPool() {
        return bufferPool;
    }

    public NetworkStatisticsCollector getNetworkStatistics() {
        return networkStatistics;
    }

    public SelectorOperations getSelector() {
        return selector;
    }
}
