package com.dortaria.diffusion.multiplexer.impl;

/**
 * Told of multiplexer cycles that took too long.
 */
public interface MultiplexerReporter {

    /**
     * @param executionTimeMs the cycle's duration
     * @param eventsProcessed events run in the cycle
     * @param clientTimeMs time spent running events
     * @param clientsProcessed clients processed in the cycle
     * @param warningThresholdMs time spent processing clients
     */
    void reportSlowCycle(
        long executionTimeMs,
        int eventsProcessed,
        long clientTimeMs,
        int clientsProcessed,
        long warningThresholdMs);
}
