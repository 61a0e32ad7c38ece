package com.dortaria.diffusion.io.client;

import com.dortaria.diffusion.comms.connection.NetworkContextPool;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.io.nio.NetworkStatisticsCollector;
import com.dortaria.diffusion.io.nio.UnifiedSelector;
import com.dortaria.diffusion.io.selector.UnifiedSelectorFactory;
import com.dortaria.diffusion.utils.bytebuffer.DirectByteBufferPool;
import org.picocontainer.Disposable;

import java.util.concurrent.atomic.AtomicInteger;

import net.jcip.annotations.Immutable;

/**
 * Provides NetworkContexts backing the selectors, for use on the client side.
 *
 */
@Immutable
public final class ClientNetworkContextPool
    implements NetworkContextPool, Disposable {

    /**
     * Default null collector.
     */
    private static final NetworkStatisticsCollector NULL_NETWORK_STATISTICS =
        new NetworkStatisticsCollector() {
            // No-op collector. Client-side network byte counts are discarded rather than recorded.
            @Override
            public void updateNetworkInbound(int bytesTransferred) {}
            @Override
            public void updateNetworkOutbound(int bytesTransferred) {}
        };

    /**
     * Used to calculate which NetworkContext the next connection should be
     * round robined to.
     */
    private final AtomicInteger selectorIndex = new AtomicInteger();

    /**
     * Selectors.
     */
    private final NetworkContext[] selectors;

    /**
     * Build the selectors responsible for client connections.
     *
     * @param selectorFactory The selector factory to use
     * @param bufferPool The buffer pool
     */
    public ClientNetworkContextPool(
        UnifiedSelectorFactory selectorFactory,
        DirectByteBufferPool bufferPool
    ) {
        // Selector count is read from a system property and defaults to one.
        final int numOfSelectors =
            Integer.getInteger("diffusion.outbound.selectors.count", 1);

        this.selectors = new NetworkContext[numOfSelectors];
        for (int i = 0; i < numOfSelectors; i++) {
            final UnifiedSelector selector =
                selectorFactory.createUnifiedSelector("ClientSelector Thread_" + i);
            // Each selector is started before it is stored, so next() never hands out an unstarted
            // one.
            selector.start();
            this.selectors[i] =
                new NetworkContext(selector, bufferPool, NULL_NETWORK_STATISTICS);
        }
    }

    @Override
    public void dispose() {
        // Stops every selector started in the constructor, passing 20000L to stop.
        for (NetworkContext networkContext : selectors) {
            ((UnifiedSelector) networkContext.getSelector()).stop(20000L);
        }
    }

    @Override
    public NetworkContext next() {
        // Round robin over the selectors. The atomic counter gives each concurrent caller its own
        // count, and the first call yields index 1 % selectors.length.
        return selectors[selectorIndex.incrementAndGet() % selectors.length];
    }
}
