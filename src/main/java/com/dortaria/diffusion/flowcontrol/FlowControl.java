package com.dortaria.diffusion.flowcontrol;

/**
 * Holds senders back while a backlog is high.
 */
public interface FlowControl {

    /**
     * Delay the calling thread as the pressure requires.
     */
    void apply();

    /**
     * Start logging the pressure periodically.
     */
    void startLogging();

    /**
     * Stop logging the pressure.
     */
    void stopLogging();
}
