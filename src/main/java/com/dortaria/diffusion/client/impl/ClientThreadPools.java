/*
 * Provides the client's scheduled background executor and its one default inbound execution pool,
 * with a start/stop lifecycle. The inbound pool is built in the constructor from system
 * properties. The background scheduler and its SafeScheduledExecutorService wrapper are only
 * created in start, so getBackgroundThreadPool throws until start has run. stop shuts down the raw
 * background executor and the inbound pool, and lookups of named inbound pools are not supported.
 */
package com.dortaria.diffusion.client.impl;

import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPoolImpl;
import com.dortaria.diffusion.util.concurrent.threads.HandleInboundQueueFull;
import com.dortaria.diffusion.util.concurrent.threads.LoggingExecutorFactory;
import com.dortaria.diffusion.util.concurrent.threads.SafeScheduledExecutorService;
import com.dortaria.diffusion.util.concurrent.threads.ThreadFactoryImpl;
import org.picocontainer.Startable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import net.jcip.annotations.ThreadSafe;

/**
 * Delivers several {@link java.util.concurrent.Executor} instances on demand.
 *
 */
@ThreadSafe
public final class ClientThreadPools
    implements CommonThreadPools, Startable {

    /**
     * Raw scheduler created in start and shut down in stop; volatile so that a thread calling stop
     * sees the executor that start created.
     */
    private volatile ScheduledExecutorService backgroundThreadPool;

    /**
     * Wrapper around backgroundThreadPool that is handed to callers; it stays null until start,
     * and getBackgroundThreadPool treats null as not started.
     */
    private volatile SafeScheduledExecutorService scheduledExecutorService;

    private final ExecutionPoolImpl inboundThreadPool;

    /**
     * Creates the client thread pools using the number of inbound client
     * threads specified by the "diffusion.client.inbound_threads" system
     * property. The default value is 3.
     * <p>
     * The depth of the inbound thread queue is specified by the
     * "diffusion.client.inbound_thread_queue_depth" system property. The
     * default is 10000.
     * </p>
     */
    public ClientThreadPools() {
        // Integer.getInteger falls back to the default when the property is unset or is not a
        // valid integer; for example, -Ddiffusion.client.inbound_threads=8 gives 8 inbound threads
        // while the queue depth stays 10000.
        this(
            Integer.getInteger("diffusion.client.inbound_threads", 3), //$NON-NLS-1$
            Integer.getInteger("diffusion.client.inbound_thread_queue_depth", 10_000) //$NON-NLS-1$
        );
    }

    @Override
    public ScheduledExecutorService getBackgroundThreadPool() {
        // The volatile field is read once into a local so that the null check and the return use
        // the same value.
        final SafeScheduledExecutorService executor = scheduledExecutorService;
        if (executor == null) {
            throw new IllegalStateException("Not started");
        }
        return executor;
    }

    @Override
    public ExecutionPool getDefaultInboundThreadPool() {
        return inboundThreadPool;
    }

    @Override
    public ExecutionPool getInboundThreadPool(String name) {
        // Only the default inbound pool exists, so a lookup by any name throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() {
        // A single-thread scheduler whose threads are named "Client Background".
        backgroundThreadPool = new LoggingExecutorFactory().newScheduledExecutorService(
            "Client Background",
            1,
            new ThreadFactoryImpl("Client Background"));

        // The wrapper is constructed from the concrete ScheduledThreadPoolExecutor, so the
        // factory's result is cast to that type.
        scheduledExecutorService =
            new SafeScheduledExecutorService((ScheduledThreadPoolExecutor) backgroundThreadPool);
        inboundThreadPool.start();
    }

    @Override
    public void stop() {
        // Neither field is cleared here, so after stop getBackgroundThreadPool still returns the
        // wrapper around the shut-down executor.
        backgroundThreadPool.shutdownNow();
        inboundThreadPool.stop();
    }

    /**
     * Builds only the inbound pool; the pool is not started until start, and the handling of a
     * full queue is delegated to HandleInboundQueueFull.INSTANCE.
     */
    private ClientThreadPools(int inboundThreads, int inboundThreadQueueDepth) {
        this.inboundThreadPool = new ExecutionPoolImpl(
            "ClientInboundPool",
            inboundThreads,
            inboundThreadQueueDepth,
            HandleInboundQueueFull.INSTANCE);
    }
}
