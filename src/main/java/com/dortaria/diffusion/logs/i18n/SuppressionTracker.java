package com.dortaria.diffusion.logs.i18n;

import com.dortaria.diffusion.util.concurrent.threads.FastThreadLocal;

import java.util.Arrays;

import java8.util.function.Supplier;

import net.jcip.annotations.NotThreadSafe;

import org.slf4j.Logger;

/**
 * Tracks logged log messages per-thread to avoid many log messages with the same identifier.
 */
@NotThreadSafe
final class SuppressionTracker {

    private static final String SUPPRESSED_CODES_PROPERTY_NAME = "diffusion.log_suppression.codes";

    private static final int THRESHOLD =
        Integer.getInteger(
            "diffusion.log_suppression.threshold",
            3);

    /**
     * The list is split on any run of commas or spaces. Setting the property replaces the default
     * list rather than adding to it.
     */
    private static final String[] SUPPRESSED =
        System.getProperty(
            SUPPRESSED_CODES_PROPERTY_NAME,
            "PUSH-000056,PUSH-000191,PUSH-000581,PUSH-000592,PUSH-000736,PUSH-000798,"
            + "PUSH-000847,TEST005")
            .split("[, ]+");

    static {
        // Sort the array to allow binary queries
        Arrays.sort(SUPPRESSED);
    }

    private static final Logger LOG = I18nLogger.getLogger(SuppressionTracker.class);

    private static final FastThreadLocal<SuppressionTracker> THREAD_LOCAL =
        FastThreadLocal.withInitial((Supplier<SuppressionTracker>) SuppressionTracker::new);

    private String lastCode = null;
    private int logCount = 0;

    /**
     * @return the {@link SuppressionTracker} for the current thread.
     */
    public static SuppressionTracker forThread() {
        return THREAD_LOCAL.get();
    }

    /**
     * Tracks the log id. Suppression is only indicated if the id is one of the suppressed codes
     * and has been logged more than the threshold number of times in a row.
     *
     * @param id to track.
     * @return {@code true} if the log entry should not be logged.
     */
    public boolean isSuppressed(String id) {
        // Only a suppressed code advances the count, because && short-circuits. The first
        // occurrence sets the count to 1, so with a threshold of 3 the fourth consecutive entry is
        // the first one suppressed.
        if (id.equals(lastCode)) {
            return Arrays.binarySearch(SUPPRESSED, id) >= 0 //
                && ++logCount > THRESHOLD;
        } else {
            // The dropped count is only reported once a different id arrives. With a threshold of
            // 3, six in a row drop three entries and produce a warning of 3.
            int countToSuppress = logCount;
            logCount = 1;
            if (countToSuppress > THRESHOLD && LOG.isWarnEnabled()) {
                LOG.warn("LOG_SUPPRESSION", countToSuppress - THRESHOLD, lastCode);
            }
            lastCode = id;
            return false;
        }
    }

}
