/*
 * Single enum instance that reports slow multiplexer cycles by logging a message key at info
 * level, with the cycle's execution time, events processed, client time, clients processed and
 * warning threshold as message arguments. Being an enum constant, it stays one instance even
 * through serialisation.
 */
package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;

/**
 * {@link MultiplexerReporter} implementation that logs to SLF4J.
 *
 */
@Immutable
public enum LoggingMultiplexerReporter implements MultiplexerReporter {
    /**
     * Singleton instance.
     */
    INSTANCE;

    private static final Logger LOG = I18nLogger.getLogger(LoggingMultiplexerReporter.class);

    @Override
    public void reportSlowCycle(
        long executionTimeMs,
        int eventsProcessed,
        long clientTimeMs,
        int clientsProcessed,
        long warningThresholdMs) {
        LOG.info(
            "MULTIPLEXER_LATENCY_WARNING",
            executionTimeMs,
            eventsProcessed,
            clientTimeMs,
            clientsProcessed,
            warningThresholdMs);
    }
}
