package com.dortaria.diffusion.util.concurrent.threads;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;

/**
 * Creates executors that log the exceptions thrown by their tasks.
 */
public final class LoggingExecutorFactory {

    private static final Logger LOG = I18nLogger.getLogger(LoggingExecutorFactory.class);

    /**
     * @param name the name of the executor, for the log
     * @param threads the number of threads
     * @param threadFactory the thread factory
     * @return a {@link ScheduledThreadPoolExecutor}
     */
    public ScheduledExecutorService newScheduledExecutorService(
        String name, int threads, ThreadFactory threadFactory) {
        return new ScheduledThreadPoolExecutor(threads, threadFactory) {
            @Override
            protected void afterExecute(Runnable task, Throwable thrown) {
                Throwable failure = thrown;
                if (failure == null && task instanceof Future && ((Future<?>) task).isDone()) {
                    try {
                        ((Future<?>) task).get();
                    }
                    catch (CancellationException e) {
                        // Cancelled tasks are not failures
                    }
                    catch (ExecutionException e) {
                        failure = e.getCause();
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                if (failure != null) {
                    LOG.error("Task failed in {}", name, failure);
                }
            }
        };
    }
}
