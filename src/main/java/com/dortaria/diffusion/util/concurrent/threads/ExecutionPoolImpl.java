package com.dortaria.diffusion.util.concurrent.threads;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.ThreadSafe;

/**
 * An {@link ExecutionPool} of single thread executors, each with a bounded queue. The key of a
 * task chooses its executor.
 */
@ThreadSafe
public final class ExecutionPoolImpl implements ExecutionPool {

    private final ThreadPoolExecutor[] executors;

    /**
     * Constructor.
     *
     * @param name the name of the pool, used for its threads
     * @param threads the number of threads
     * @param queueDepth the number of tasks each thread can queue
     * @param queueFullHandler handles a task submitted to a full queue
     */
    public ExecutionPoolImpl(String name, int threads, int queueDepth, RejectedExecutionHandler queueFullHandler) {
        final ThreadFactoryImpl threadFactory = new ThreadFactoryImpl(name);
        executors = new ThreadPoolExecutor[Math.max(threads, 1)];
        for (int i = 0; i < executors.length; i++) {
            executors[i] = new ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(Math.max(queueDepth, 1)),
                threadFactory,
                queueFullHandler);
        }
    }

    @Override
    public void execute(Object key, Runnable task) {
        final int hash = key == null ? 0 : key.hashCode();
        executors[((hash ^ (hash >>> 16)) & Integer.MAX_VALUE) % executors.length].execute(task);
    }

    /**
     * Start the threads.
     */
    public void start() {
        for (ThreadPoolExecutor executor : executors) {
            executor.prestartAllCoreThreads();
        }
    }

    /**
     * Stop the threads, discarding queued tasks.
     */
    public void stop() {
        for (ThreadPoolExecutor executor : executors) {
            executor.shutdownNow();
        }
    }
}
