package com.dortaria.diffusion.util.concurrent.threads;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Makes the submitting thread wait for room in a full inbound queue, so that inbound messages are
 * never dropped.
 */
public enum HandleInboundQueueFull implements RejectedExecutionHandler {
    /** The instance. */
    INSTANCE;

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            throw new RejectedExecutionException("Inbound thread pool is stopped");
        }
        try {
            executor.getQueue().put(task);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RejectedExecutionException(e);
        }
    }
}
