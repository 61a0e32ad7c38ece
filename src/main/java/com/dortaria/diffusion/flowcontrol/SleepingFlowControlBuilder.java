package com.dortaria.diffusion.flowcontrol;

import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Builds simple flow control that causes the client to sleep when too much data
 * is being processed.
 */
@Immutable
public final class SleepingFlowControlBuilder implements FlowControlBuilder {
    /** Sleep time in ms. */
    private static final int SLEEP_TIME_MS = Integer.getInteger("diffusion.flowcontrol.sleeptime", 100);

    private final PressureCalculator calculator;
    private final CommonThreadPools threadPools;
    /**
     * This list is never modified once set; with() copies it. Builders therefore share no mutable
     * state, and each with() leaves this builder unchanged.
     */
    private final List<FlowMeasurement> measurements;

    /**
     * @param calculator strategy for determining pressure
     * @param threadPools the thread pools from which flow control should
     *        request threads.
     */
    public SleepingFlowControlBuilder(
        PressureCalculator calculator,
        CommonThreadPools threadPools) {
        // Starts with no measurements.
        this(calculator, threadPools, Collections.emptyList());
    }

    private SleepingFlowControlBuilder(
        PressureCalculator calculator,
        CommonThreadPools threadPools,
        List<FlowMeasurement> measurements) {

        this.calculator = calculator;
        this.measurements = measurements;
        this.threadPools = threadPools;
    }

    @Override
    public FlowControl build() {
        // The sleep time is read once at class load from diffusion.flowcontrol.sleeptime, default
        // 100 ms. The measurements are copied into an array at build time.
        return new SleepingFlowControl(
            SLEEP_TIME_MS,
            calculator,
            new CompositeFlowMeasurement(measurements.toArray(new FlowMeasurement[0])),
            threadPools.getBackgroundThreadPool());
    }

    @Override
    public FlowControlBuilder with(FlowMeasurement measurement) {
        final List<FlowMeasurement> measurements = new ArrayList<>(this.measurements.size() + 1);
        measurements.addAll(this.measurements);
        // A null measurement is rejected here, when added, rather than later in build or when
        // measuring.
        measurements.add(Objects.requireNonNull(measurement));

        return new SleepingFlowControlBuilder(calculator, threadPools, measurements);
    }
}
