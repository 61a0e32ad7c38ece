/*
 * Owns a single thread, created in the constructor and started at most once, that runs the
 * subclass processing loop over the shared multiplexer state. Events from other threads go to the
 * subclass queue through enqueue, while events raised on the multiplexer thread run at once, so
 * that thread never waits on its own queue. The run state moves from INITIAL to RUNNING to STOPPED
 * through atomic updates and never goes back; once stopped, new events are cancelled instead of
 * queued. When the loop exits, the thread drains and cancels leftover events and destroys the
 * state.
 */
package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.multiplexer.CancellableMultiplexerEvent;
import com.dortaria.diffusion.multiplexer.Multiplexer;
import com.dortaria.diffusion.multiplexer.MultiplexerCallerPriority;
import com.dortaria.diffusion.multiplexer.MultiplexerClientState;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocalThread;
import com.dortaria.diffusion.util.concurrent.threads.UncaughtExceptionLogger;
import org.picocontainer.Startable;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * Abstract base class for all multiplexer implementations.
 *
 * @param <T>
 *            type of multiplexer state
 *
 */
@NotThreadSafe
public abstract class AbstractMultiplexer<T extends MultiplexerStateImpl> extends CacheLinePadding implements Multiplexer, Startable {

    /**
     * INITIAL until start, RUNNING while the thread runs, STOPPED after stop or once the loop
     * exits.
     */
    private enum RunState {INITIAL, RUNNING, STOPPED}

    private final static Logger LOG = I18nLogger.getLogger(AbstractMultiplexer.class);

    /**
     * Lets runState be compared-and-set in place; the updater needs the field to stay volatile and
     * named runState.
     */
    private static final AtomicReferenceFieldUpdater<AbstractMultiplexer, RunState> STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                AbstractMultiplexer.class, RunState.class, "runState");

    /**
     * Milliseconds stop waits for the thread to finish, 15 seconds unless the system property or
     * setShutdownTimeout changes it.
     */
    private static long shutdownTimeout = Long.getLong("diffusion.multiplexer.shutdown_timeout", TimeUnit.SECONDS.toMillis(15));

    /**
     * Set the shutdown timeout.
     * @param timeout new timeout
     */
    static void setShutdownTimeout(long timeout) {
        shutdownTimeout = timeout;
    }

    private volatile RunState runState = RunState.INITIAL;

    private final T multiplexerState;
    private final Executor backgroundThreadPool;
    private final MultiplexerRecorder multiplexerRecorder;

    private final Thread thread;

    /**
     * Constructor.
     * @param multiplexerState state
     * @param backgroundThreadPool backgrounds
     * @param multiplexerRecorder recorder
     * @param daemon when true, the underlying thread will be a daemon thread
     */
    protected AbstractMultiplexer(
        T multiplexerState,
        Executor backgroundThreadPool,
        MultiplexerRecorder multiplexerRecorder,
        boolean daemon) {
        this.multiplexerState = multiplexerState;
        this.backgroundThreadPool = backgroundThreadPool;
        this.multiplexerRecorder = multiplexerRecorder;

        // Named after the multiplexer state; the handler logs any throwable that escapes run, such
        // as an Error.
        thread = new FastThreadLocalThread(new MultiplexerRunnable(), multiplexerState.getMultiplexerName());
        thread.setUncaughtExceptionHandler(new UncaughtExceptionLogger());
        thread.setDaemon(daemon);
    }

    private boolean casRunState(RunState oldState, RunState newState) {
        return STATE_UPDATER.compareAndSet(this, oldState, newState);
    }

    private RunState setRunState(RunState state) {
        return STATE_UPDATER.getAndSet(this, state);
    }

    @Override
    public final void dispatchInNonMultiplexerThread(final Runnable runnable) {
        // Priority is reset in finally so a pooled background thread does not keep HIGH for later
        // tasks, even when the runnable throws.
        Runnable highPriorityCallback = () -> {
            try {
                MultiplexerCallerPriority.set(MultiplexerCallerPriority.Priority.HIGH);
                runnable.run();
            } finally {
                MultiplexerCallerPriority.set(MultiplexerCallerPriority.Priority.STANDARD);
            }
        };

        // Only the multiplexer thread hands work to the pool; any other caller runs it inline. A
        // rejected task is logged and dropped.
        if (!isMultiplexerThread()) {
            highPriorityCallback.run();
        } else {
            try {
                backgroundThreadPool.execute(highPriorityCallback);
            } catch (RejectedExecutionException ex) {
                LOG.error("MULTIPLEXER_EVENT_SCHEDULE_FAILURE", ex);
            }
        }
    }

    @Override
    public final void enqueueEvent(MultiplexerEvent<?> event) {
        // After stop the queue may already have been drained with nobody left to read it, so
        // events are cancelled straight away.
        if (isStopped()) {
            // Since we're going away then shortcut all queues and directly cancel
            cancelEvent(event);
        } else {
            // Running inline keeps the multiplexer thread from ever blocking on its own full
            // queue.
            if (isMultiplexerThread()) {
                processEvent(cast(event));
            } else {
                enqueue(cast(event));
            }
        }
    }

    /**
     * Enqueue an event.
     * @param event the event to enqueue.
     */
    protected abstract void enqueue(MultiplexerEvent<MultiplexerState> event);

    /**
     * Drain and cancel any queued events.
     */
    protected abstract void drainAndCancel();

    /**
     * Main processing loop.
     * @param recorder multiplexer recorder
     */
    protected abstract void runProcessing(MultiplexerRecorder recorder);

    @SuppressWarnings("unchecked")
    private static MultiplexerEvent<MultiplexerState> cast(MultiplexerEvent<?> multiplexerEvent) {
        // safe cast
        return (MultiplexerEvent<MultiplexerState>) multiplexerEvent;
    }

    /**
     * Get the MultiplexerRecorder.
     * @return the MultiplexerRecorder.
     */
    protected final MultiplexerRecorder getMultiplexerRecorder() {
        return multiplexerRecorder;
    }

    /**
     * Access multiplexer state.
     * @return multiplexer state
     */
    protected final T getMultiplexerState() {
        return multiplexerState;
    }

    /**
     * @return the thread
     */
    protected final Thread getThread() {
        return thread;
    }

    /**
     * Determine if the multiplexer is still being set up.
     * @return boolean value
     */
    protected final boolean isInitialising() {
        return runState == RunState.INITIAL;
    }

    /**
     * Check if current thread is the multiplexer thread.
     *
     * @return boolean value
     */
    protected final boolean isMultiplexerThread() {
        return thread == Thread.currentThread();
    }

    /**
     * @return isStopped
     */
    public final boolean isStopped() {
        return runState == RunState.STOPPED;
    }

    /**
     * Perform client processing.
     * @return nanoseconds until next client timer event is due.
     */
    protected final long processClient(final MultiplexerRecorder recorder) {
        // Handles at most one client per call, then moves delayed clients whose timers are due
        // into processing and returns the wait until the next timer.
        T state = multiplexerState;
        MultiplexerClientState client = state.pollClientForProcessing();
        long now = recorder.getLastTime();
        // A polled client that is no longer marked as requiring processing is skipped.
        if (client != null && client.requiresProcessing()) {
            try {
                client.process(state, now);
                // Counted only when processing returns normally; a RuntimeException is logged so
                // one client cannot end the loop.
                recorder.clientsProcessed(1);
            } catch (RuntimeException ex) {
                LOG.warn("MULTIPLEXER_ERROR_PROCESSING_CLIENT", client, ex);
            }
        }

        return multiplexerState.queueDelayedClientsForProcessing(now);
    }

    /**
     * Generic event processing callback.
     *
     * @param event event
     */
    protected void processEvent(MultiplexerEvent<MultiplexerState> event) {
        try {
            event.handleEvent(multiplexerState);
        } catch (DiffusionInterruptedException diex) {
            throw diex;
        } catch (Exception ex) {
            LOG.error("MULTIPLEXER_EVENT_PROCESSOR_ERROR", ex);
        }
    }

    @Override
    public final void start() {
        // The compare-and-set allows thread.start at most once; a repeat call, or start after
        // stop, does nothing.
        if (casRunState(RunState.INITIAL, RunState.RUNNING)) {
            // This thread can only start once
            thread.start();
        }
    }

    @Override
    public final void stop() {
        // getAndSet reports whether the thread was running; the interrupt wakes it from a blocking
        // queue wait.
        RunState oldState = setRunState(RunState.STOPPED);
        thread.interrupt();

        // A thread that was never started, or was already stopped, is not waited for.
        if (oldState == RunState.RUNNING) {
            try {
                thread.join(shutdownTimeout);
            } catch (InterruptedException iex) {
                throw new DiffusionInterruptedException(iex);
            }
        }

        // A thread still alive after the timeout has its current stack logged through an exception
        // wrapper, showing where it is stuck.
        if (thread.isAlive()) {
            StuckMultiplexer stack = new StuckMultiplexer(thread.getStackTrace());
            LOG.error("MULTIPLEXER_FAILED_TO_STOP", this, stack);
        }
    }

    @Override
    public final String toString() {
        return multiplexerState.getMultiplexerName();
    }

    /**
     * Cancel any cancellable multiplexer event.
     *
     * @param event event to cancel
     */
    public static final void cancelEvent(MultiplexerEvent<?> event) {
        // Events that are not cancellable are just dropped; a failing cancel is logged so draining
        // continues with the next event.
        if (event instanceof CancellableMultiplexerEvent) {
            @SuppressWarnings("unchecked")
            CancellableMultiplexerEvent<MultiplexerState> cancellable =
                (CancellableMultiplexerEvent<MultiplexerState>) event;

            try {
                cancellable.cancel();
            } catch (RuntimeException ex) {
                LOG.error("MULTIPLEXER_EVENT_PROCESSOR_ERROR", ex);
            }
        }
    }

    /**
     * Carries another thread's stack trace into the log; it is never thrown.
     */
    private static class StuckMultiplexer extends Exception {
        StuckMultiplexer(StackTraceElement[] stack) {
            super("");
            setStackTrace(stack);
        }
    }

    private final class MultiplexerRunnable implements Runnable {
        @Override
        public void run() {
            LOG.debug("MULTIPLEXER_STARTED", AbstractMultiplexer.this);

            try {
                runProcessing(getMultiplexerRecorder());
            } catch (DiffusionInterruptedException diex) {
                // DiffusionInterruptedException is the normal shutdown path, so it is logged only
                // at debug.
                LOG.debug("Stopping due to interrrupt.", diex);
            } finally {
                // Runs on every exit: STOPPED is set first so enqueueEvent starts cancelling new
                // events instead of queueing them, then leftovers are cancelled and the state
                // destroyed.
                setRunState(RunState.STOPPED);
                // Cancel any events still queued
                drainAndCancel();
                // Destroy the multiplexer state
                multiplexerState.destroy();
            }
        }
    }
}
