package com.dortaria.diffusion.util.concurrent.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.jcip.annotations.ThreadSafe;

/**
 * Creates numbered daemon {@link FastThreadLocalThread}s that log uncaught exceptions.
 */
@ThreadSafe
public final class ThreadFactoryImpl implements ThreadFactory {

    private final String name;

    private final AtomicInteger count = new AtomicInteger();

    /**
     * Constructor.
     *
     * @param name the name of the threads, before their number
     */
    public ThreadFactoryImpl(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable task) {
        final Thread thread = new FastThreadLocalThread(task, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(new UncaughtExceptionLogger());
        return thread;
    }
}
