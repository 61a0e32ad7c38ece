package com.dortaria.diffusion.configuration;

import com.dortaria.diffusion.logs.i18n.I18nLogger;

import org.slf4j.Logger;

/**
 * Limits configured timeouts to the range that the network layer supports.
 */
public final class LimitTimeouts {

    private static final Logger LOG = I18nLogger.getLogger(LimitTimeouts.class);

    private LimitTimeouts() {
    }

    /**
     * @param name the name of the timeout, for the log
     * @param timeout the timeout in milliseconds
     * @return the timeout, reduced to {@link Integer#MAX_VALUE} if it is greater
     */
    public static int limitTimeout(String name, long timeout) {
        if (timeout > Integer.MAX_VALUE) {
            LOG.warn("The {} of {} ms is limited to {} ms", name, timeout, Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        return (int) timeout;
    }
}
