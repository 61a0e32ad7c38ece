package com.dortaria.diffusion.util.concurrent.threads;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The thread pools shared by the components of a process.
 */
public interface CommonThreadPools {

    /**
     * @return the pool for background and scheduled tasks
     */
    ScheduledExecutorService getBackgroundThreadPool();

    /**
     * @return the pool that processes inbound messages
     */
    ExecutionPool getDefaultInboundThreadPool();

    /**
     * @param name the name of the pool
     * @return the named inbound pool
     */
    ExecutionPool getInboundThreadPool(String name);
}
