package com.dortaria.diffusion.flowcontrol;

/**
 * Builds flow controls from measurements.
 */
public interface FlowControlBuilder {

    /**
     * @return a flow control over the measurements added
     */
    FlowControl build();

    /**
     * @param measurement a measurement
     * @return a builder that also measures it
     */
    FlowControlBuilder with(FlowMeasurement measurement);
}
