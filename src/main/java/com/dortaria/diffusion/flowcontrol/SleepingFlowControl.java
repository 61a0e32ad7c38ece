/*
 * Slows the calling thread in proportion to measured pressure. apply asks the wrapped measurement
 * for a pressure using the strategy, scales sleepTime by it and sleeps. The measurement is wrapped
 * in a FlowMeasurementLogger that records the peak pressure. startLogging schedules that logger's
 * task at a fixed delay of LOG_PERIOD_MS on the executor, and stopLogging cancels it.
 */
package com.dortaria.diffusion.flowcontrol;

import com.dortaria.diffusion.exceptions.DiffusionInterruptedException;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flow control that causes the client to sleep when too much data is being
 * processed.
 */
@ThreadSafe
final class SleepingFlowControl implements FlowControl {
    /** Interval between logging pressure. ms. */
    private static final int LOG_PERIOD_MS = Integer.getInteger("diffusion.flowcontrol.logperiod", 30000);
    private static final Logger LOG = LoggerFactory.getLogger(SleepingFlowControl.class);

    private final long sleepTime;
    private final PressureCalculator strategy;
    private final FlowMeasurementLogger measurement;
    private final ScheduledExecutorService scheduledExecutor;
    @GuardedBy("this")
    private Future<?> scheduledTask;

    /**
     * @param sleepTime sleep time in ms
     * @param strategy strategy for determining pressure
     * @param measurement the measurement whose pressure is being tracked.
     * @param scheduledExecutor for pressure logging
     */
    SleepingFlowControl(
            int sleepTime,
            PressureCalculator strategy,
            FlowMeasurement measurement,
            ScheduledExecutorService scheduledExecutor) {
        // Wrapping means every pressure read in apply updates the peak that the logging task
        // reports and resets.
        this.measurement = new FlowMeasurementLogger(measurement);
        this.sleepTime = sleepTime;
        this.strategy = strategy;
        this.scheduledExecutor = scheduledExecutor;
    }

    @Override
    public void apply() {
        final double pressure = measurement.toPressure(strategy);
        // The product is truncated to whole milliseconds. For example, a sleepTime of 100 and a
        // pressure of 0.25 give 25 ms, while any pressure below 0.01 gives 0 and no sleep.
        final long sleep = (long) (sleepTime * pressure);
        if (sleep > 0) {
            LOG.debug("pressure={} => sleep for {} ms", pressure, sleep);
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // An interrupt during the sleep is surfaced as the unchecked
                // DiffusionInterruptedException, since apply declares no checked exceptions.
                throw new DiffusionInterruptedException(e);
            }
        }
    }

    @Override
    public void startLogging() {
        synchronized (this) {
            // The null check means repeated calls schedule only one task; the first log comes one
            // full period after scheduling.
            if (scheduledTask == null) {
                scheduledTask = scheduledExecutor.scheduleWithFixedDelay(
                    measurement.logTask(),
                    LOG_PERIOD_MS,
                    LOG_PERIOD_MS,
                    TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void stopLogging() {
        synchronized (this) {
            final Future<?> task = scheduledTask;
            if (task != null) {
                // Passing false lets a log pass already running finish. Clearing the field allows
                // a later startLogging to schedule a fresh task whose last logged level starts as
                // null.
                task.cancel(false);
                scheduledTask = null;
            }
        }
    }
}
