package com.dortaria.diffusion.flowcontrol;

/**
 * Measures a backlog that flow control holds senders back for.
 */
public interface FlowMeasurement {

    /**
     * @param calculator turns the backlog into pressure
     * @return the pressure, between 0 and 1
     */
    double toPressure(PressureCalculator calculator);
}
