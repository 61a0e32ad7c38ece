/*
 * Adapts a ScheduledThreadPoolExecutor so that each Runnable handed to it is first wrapped to
 * catch and log a RuntimeException. The wrapping matters most for periodic tasks, because a
 * scheduled executor stops repeating a task once one of its runs throws. A wrapped task returns
 * normally and stays scheduled. Shutdown and status calls pass straight to the delegate.
 */
package com.dortaria.diffusion.util.concurrent.threads;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * A {@link ScheduledExecutorService} that logs the exceptions of the tasks it runs, so that a
 * failing periodic task keeps being run.
 */
@ThreadSafe
public final class SafeScheduledExecutorService extends AbstractExecutorService
    implements ScheduledExecutorService {

    private static final Logger LOG = I18nLogger.getLogger(SafeScheduledExecutorService.class);

    private final ScheduledThreadPoolExecutor delegate;

    /**
     * Constructor.
     *
     * @param delegate the executor that runs the tasks
     */
    public SafeScheduledExecutorService(ScheduledThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    /**
     * Only RuntimeException is caught, so an Error still escapes to the delegate. The original
     * task is logged, not the wrapper, so its toString names it.
     */
    private static Runnable safe(Runnable task) {
        return () -> {
            try {
                task.run();
            }
            catch (RuntimeException e) {
                LOG.error("Scheduled task {} failed", task, e);
            }
        };
    }

    @Override
    public void execute(Runnable task) {
        // The submit and invoke methods inherited from AbstractExecutorService build their task
        // and call execute, so they also pass through this wrapper.
        delegate.execute(safe(task));
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return delegate.schedule(safe(task), delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> task, long delay, TimeUnit unit) {
        // A Callable is passed on unwrapped, so its exception completes the returned future
        // instead of being logged.
        return delegate.schedule(task, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // Without the wrapper, one failing run would cancel every later run of this task.
        return delegate.scheduleAtFixedRate(safe(task), initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return delegate.scheduleWithFixedDelay(safe(task), initialDelay, delay, unit);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // The list holds the delegate's own queued task objects, which wrap the safe wrappers, not
        // the tasks callers submitted.
        return delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }
}
