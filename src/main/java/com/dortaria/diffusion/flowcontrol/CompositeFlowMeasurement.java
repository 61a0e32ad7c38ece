/*
 * Combines several flow measurements into one whose pressure is the largest that any of them
 * reports, so the most backed-up measurement drives flow control.
 */
package com.dortaria.diffusion.flowcontrol;

import java.util.Arrays;

import net.jcip.annotations.Immutable;

/**
 * The highest pressure of several measurements.
 */
@Immutable
final class CompositeFlowMeasurement implements FlowMeasurement {
    private final FlowMeasurement[] measurements;

    CompositeFlowMeasurement(FlowMeasurement[] measurements) {
        this.measurements = measurements;
    }

    @Override
    public double toPressure(PressureCalculator calculator) {
        // Starting at 0.0 means an empty array gives no pressure; pressures of 0.2 and 0.7 give
        // 0.7.
        double pressure = 0.0;
        for (FlowMeasurement measurement : measurements) {
            pressure = Math.max(pressure, measurement.toPressure(calculator));
        }
        return pressure;
    }

    @Override
    public String toString() {
        return Arrays.toString(measurements);
    }
}
