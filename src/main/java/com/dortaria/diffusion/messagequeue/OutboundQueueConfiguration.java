/*
 * Immutable set of outbound queue limits: a conflation flag, byte caps for the queue and
 * connector, a message-count cap, and lower and upper thresholds given as percentages of that cap.
 * The constructor checks every argument and derives message-count thresholds from the percentages,
 * so each instance is checked once when it is built. The with methods copy all fields but one into
 * a new instance through the same constructor, leaving the receiver unchanged. Equality and
 * hashing use the six stored inputs.
 */
package com.dortaria.diffusion.messagequeue;

import com.dortaria.diffusion.java7.Java7;

import net.jcip.annotations.Immutable;

/**
 * Holds the configuration of an {@link OutboundMessageQueueImpl}. This object can never
 * be invalid. Attempting to set an invalid parameter will cause an
 * {@link IllegalArgumentException} to be thrown.
 */
@Immutable
public final class OutboundQueueConfiguration {

    /**
     * Used as an alternative to bespoke configuration for a queue.
     */
    public static final OutboundQueueConfiguration DEFAULT_QUEUE_CONFIGURATION =
        new OutboundQueueConfiguration(
            false, // conflation disabled
            Long.MAX_VALUE, // max queued bytes
            Long.MAX_VALUE, // max connector bytes
            1000, // maximum size of the queue
            -1, // lower threshold
            -1 // upper threshold
        );

    /**
     * The two messages* fields are derived in the constructor from the percentage thresholds and
     * maximumQueueSize; the other six hold constructor arguments as given.
     */
    private final boolean conflationEnabled;
    private final long maximumConnectorBytes;
    private final long maximumQueuedBytes;
    private final int maximumQueueSize;
    private final int lowerThreshold;
    private final int upperThreshold;
    private final int messagesLowerThreshold;
    private final int messagesUpperThreshold;

    OutboundQueueConfiguration(
        final boolean conflationEnabled,
        final long maximumQueuedBytes,
        final long maximumConnectorBytes,
        final int maximumQueueSize,
        final int lowerThreshold,
        final int upperThreshold) {
        // Thresholds are checked before any field is set, so a bad pair throws before anything is
        // assigned.
        validateThresholds(lowerThreshold, upperThreshold);

        this.conflationEnabled = conflationEnabled;
        // Byte limits may be zero, but the queue must allow at least one message.
        this.maximumQueuedBytes = requireAtLeast(maximumQueuedBytes, 0, "maximumQueuedBytes");
        this.maximumConnectorBytes = requireAtLeast(maximumConnectorBytes, 0, "maximumConnectorBytes");
        this.maximumQueueSize = requireAtLeast(maximumQueueSize, 1, "maximumQueueSize");
        this.lowerThreshold = lowerThreshold;
        this.upperThreshold = upperThreshold;
        // A percentage of -1 carries through as -1 in the message count.
        if (lowerThreshold == -1) {
            messagesLowerThreshold = -1;
        }
        else {
            // Integer division rounds down: 25% of 1000 gives 250, but 10% of 5 gives 50 / 100 =
            // 0.
            messagesLowerThreshold = lowerThreshold * maximumQueueSize / 100;
        }
        if (upperThreshold == -1) {
            messagesUpperThreshold = -1;
        }
        else {
            // The upper count is raised to at least one message: 10% of 5 computes 0 and becomes
            // 1. A 100% upper threshold gives the full maximumQueueSize.
            messagesUpperThreshold = Math.max((maximumQueueSize * upperThreshold / 100), 1);
        }
    }

    /**
     * The int and long overloads apply the same lower-bound check and return the value so it can
     * be assigned in one expression.
     */
    private static int requireAtLeast(final int value, final int min, final String name) {
        if (value < min) {
            throw new IllegalArgumentException(name + " must be at least " + min);
        }
        return value;
    }

    private static long requireAtLeast(final long value, final long min, final String name) {
        if (value < min) {
            throw new IllegalArgumentException(name + " must be at least " + min);
        }
        return value;
    }

    /**
     * Lower must be in -1..99. Upper is either -1, in which case lower is not compared to it, or
     * in 1..100 and strictly greater than lower: (-1, 80) and (30, -1) pass, while (50, 50)
     * throws.
     */
    private static void validateThresholds(final int lowerThreshold, final int upperThreshold) {
        if (lowerThreshold < -1 || lowerThreshold > 99) {
            throw new IllegalArgumentException("Lower queue threshold " + lowerThreshold + " invalid");
        }
        if (upperThreshold != -1) {
            if (upperThreshold < 1 || upperThreshold > 100) {
                throw new IllegalArgumentException("Upper queue threshold " + upperThreshold + " invalid");
            }
            if (lowerThreshold >= upperThreshold) {
                throw new IllegalArgumentException(
                    "Lower queue threshold must be less than upper threshold");
            }
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final OutboundQueueConfiguration that = (OutboundQueueConfiguration) o;

        // The derived message thresholds are left out because they follow from maximumQueueSize
        // and the two percentages that are compared here.
        if (conflationEnabled != that.conflationEnabled ||
            lowerThreshold != that.lowerThreshold ||
            upperThreshold != that.upperThreshold ||
            maximumQueueSize != that.maximumQueueSize ||
            maximumConnectorBytes != that.maximumConnectorBytes ||
            maximumQueuedBytes != that.maximumQueuedBytes) {
            return false;
        }

        return true;
    }

    /**
     * Returns the lower threshold in percent of the queue size.
     *
     * @return the low threshold
     */
    public int getLowerThreshold() {
        return lowerThreshold;
    }

    /**
     * @return the maximumConnectorBytes
     */
    public long getMaximumConnectorBytes() {
        return maximumConnectorBytes;
    }

    /**
     * @return the maximumQueueSize
     */
    public int getMaximumQueueSize() {
        return maximumQueueSize;
    }

    /**
     * @return the maximumQueuedBytes
     */
    public long getMaximumQueuedBytes() {
        return maximumQueuedBytes;
    }

    /**
     * Returns the lower threshold in number of messages.
     *
     * @return the low threshold
     */
    public int getMessagesLowerThreshold() {
        return messagesLowerThreshold;
    }

    /**
     * Returns the upper threshold in number of messages.
     *
     * @return the high threshold
     */
    public int getMessagesUpperThreshold() {
        return messagesUpperThreshold;
    }

    /**
     * Returns the upper threshold in percent of the queue size.
     *
     * @return the high threshold
     */
    public int getUpperThreshold() {
        return upperThreshold;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Each field that
        // equals compares is folded in with the multiplier 31, so equal configurations hash alike.
        int result = (conflationEnabled ? 1231 : 1237) + 31;
        result = 31 * result + Java7.longHashCode(maximumConnectorBytes);
        result = 31 * result + Java7.longHashCode(maximumQueuedBytes);
        result = 31 * result + maximumQueueSize;
        result = 31 * result + lowerThreshold;
        result = 31 * result + upperThreshold;

        return result;
    }

    /**
     * Is conflation enabled for the queue?
     */
    public boolean isConflationEnabled() {
        return conflationEnabled;
    }

    @Override
    public String toString() {
        // Only the size, conflation flag and percentage thresholds are shown; the byte limits are
        // not printed.
        return String.format(
            "size=%d conflation=%b thresholds=[%d, %d]",
            maximumQueueSize,
            conflationEnabled,
            lowerThreshold,
            upperThreshold);
    }

    /**
     * Each with method builds a fresh instance through the constructor, so a change that breaks a
     * rule throws IllegalArgumentException and the original stays in use.
     */
    public OutboundQueueConfiguration withConflation(final boolean conflationEnabled) {
        return new OutboundQueueConfiguration(
            conflationEnabled,
            maximumQueuedBytes,
            maximumConnectorBytes,
            maximumQueueSize,
            lowerThreshold,
            upperThreshold);
    }

    public OutboundQueueConfiguration withMaximumConnectorBytes(final long maximumConnectorBytes) {
        return new OutboundQueueConfiguration(
            conflationEnabled,
            maximumQueuedBytes,
            maximumConnectorBytes,
            maximumQueueSize,
            lowerThreshold,
            upperThreshold);
    }

    /**
     * A new maximum size also rescales the derived message thresholds: with thresholds (20, 80),
     * shrinking from 1000 to 10 moves them from 200 and 800 to 2 and 8.
     */
    public OutboundQueueConfiguration withMaximumQueueSize(final int maximumQueueSize) {
        return new OutboundQueueConfiguration(
            conflationEnabled,
            maximumQueuedBytes,
            maximumConnectorBytes,
            maximumQueueSize,
            lowerThreshold,
            upperThreshold);
    }

    public OutboundQueueConfiguration withMaximumQueuedBytes(final long maximumQueuedBytes) {
        return new OutboundQueueConfiguration(
            conflationEnabled,
            maximumQueuedBytes,
            maximumConnectorBytes,
            maximumQueueSize,
            lowerThreshold,
            upperThreshold);
    }

    /**
     * Both percentages are replaced together, which allows a move such as from (10, 20) to (60,
     * 90) that would fail as two separate updates, since (60, 20) is not a legal pair.
     */
    public OutboundQueueConfiguration withThresholds(
        final int lowerpercentage,
        final int upperPercentage) {
        return new OutboundQueueConfiguration(
            conflationEnabled,
            maximumQueuedBytes,
            maximumConnectorBytes,
            maximumQueueSize,
            lowerpercentage,
            upperPercentage);
    }
}
