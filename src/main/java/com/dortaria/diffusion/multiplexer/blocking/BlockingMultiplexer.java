/*
 * Runs one dedicated thread that takes turns between draining a bounded queue of events and
 * processing one client per cycle. Other threads hand events in through enqueue, which blocks when
 * the queue is full once the multiplexer has been started; before that, a full queue is an error.
 * Each cycle waits on the queue at most until the next client timer is due, then takes every
 * queued event without waiting before handling a client. When the loop exits, events still queued
 * are drained and cancelled.
 */
package com.dortaria.diffusion.multiplexer.blocking;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.multiplexer.MultiplexerEvent;
import com.dortaria.diffusion.multiplexer.MultiplexerState;
import com.dortaria.diffusion.multiplexer.impl.AbstractMultiplexer;
import com.dortaria.diffusion.multiplexer.impl.MultiplexerRecorder;
import com.dortaria.diffusion.multiplexer.impl.MultiplexerStateImpl;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Single threaded multiplexer implementation that uses a blocking queue for handling
 * incoming events.
 *
 */
final class BlockingMultiplexer extends AbstractMultiplexer<MultiplexerStateImpl> {
    private static final Logger LOG = I18nLogger.getLogger(BlockingMultiplexer.class);
    /**
     * Bounded by queueCapacity; any thread may add to it, while polling happens in the loop run on
     * the multiplexer thread.
     */
    private final BlockingQueue<MultiplexerEvent<MultiplexerState>> eventQueue;

    /**
     * Constructor.
     * @param multiplexerState multiplexer state
     * @param queueCapacity queue capacity
     * @param executor asynchronous executor
     * @param recorder multiplexer recorder
     */
    BlockingMultiplexer(
        MultiplexerStateImpl multiplexerState,
        int queueCapacity,
        Executor executor,
        MultiplexerRecorder recorder) {
        // Passes daemon as true, so the multiplexer thread does not keep the JVM alive.
        super(multiplexerState, executor, recorder, true);
        this.eventQueue = new ArrayBlockingQueue<>(queueCapacity);
    }

    /**
     * Perform event processing.
     */
    private void processEvents(MultiplexerRecorder recorder, long waitTimeNs) {
        MultiplexerEvent<MultiplexerState> event;
        try {
            // A wait of Long.MAX_VALUE nanoseconds in effect blocks until an event arrives; the
            // interrupt sent by stop surfaces as DiffusionInterruptedException, which the base
            // runnable treats as a normal shutdown.
            event = eventQueue.poll(waitTimeNs, TimeUnit.NANOSECONDS);
        } catch (InterruptedException ex) {
            throw new DiffusionInterruptedException(ex);
        }

        // Time is refreshed after the wait, so the events and client processing of this cycle do
        // not use a stale timestamp.
        recorder.updateTime();

        int eventsProcessed = 0;
        while (event != null) {
            processEvent(event);
            eventsProcessed++;
            // Checked after each event so that stop ends the drain promptly even while producers
            // keep refilling the queue.
            if (isStopped()) {
                throw new DiffusionInterruptedException();
            }
            event = eventQueue.poll();
        }
        recorder.eventsProcessed(eventsProcessed);
    }

    @Override
    protected void drainAndCancel() {
        MultiplexerEvent<MultiplexerState> event = eventQueue.poll();
        while (event != null) {
            cancelEvent(event);
            event = eventQueue.poll();
        }
    }

    @Override
    protected void enqueue(MultiplexerEvent<MultiplexerState> event) {
        if (!eventQueue.offer(event)) {
            // Before start nothing consumes the queue, so a blocking put would wait forever;
            // overflowing at this stage is reported as an error instead.
            if (isInitialising()) {
                LOG.error("MULTIPLEXER_OVERFLOW", this);
                throw new IllegalStateException("Multiplexer overflow");
            }

            // Once running, a full queue blocks the producer until the multiplexer frees space;
            // the multiplexer thread never reaches here because its own events run inline.
            try {
                eventQueue.put(event);
            } catch (InterruptedException ex) {
                throw new DiffusionInterruptedException(ex);
            }
        }
    }

    int getEventQueueSize() {
        return eventQueue.size();
    }

    @Override
    protected void runProcessing(MultiplexerRecorder recorder) {
        // No client timer is known before the first cycle, so the first poll waits until an event
        // arrives.
        long nanosUntilNextClientTimeout = Long.MAX_VALUE;
        for (;;) {
            recorder.startCycle();

            processEvents(recorder, nanosUntilNextClientTimeout);
            nanosUntilNextClientTimeout = processClient(recorder);

            // Tells the recorder whether the next client timer still lies in the future (positive)
            // rather than already being due.
            recorder.endCycle(nanosUntilNextClientTimeout > 0);
        }
    }
}
