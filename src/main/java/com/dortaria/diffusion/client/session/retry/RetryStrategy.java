package com.dortaria.diffusion.client.session.retry;

import java8.util.Objects;

/**
 * A strategy for how to deal with errors.
 */
public final class RetryStrategy {

    /**
     * A strategy indicating that no retry shall take place.
     */
    public static final RetryStrategy NO_RETRY = new RetryStrategy();

    /**
     * In milliseconds. At least 1, except in NO_RETRY, where it is 0.
     */
    private final long interval;

    /**
     * Integer.MAX_VALUE means unlimited. 0 occurs only in NO_RETRY, as the public constructors
     * reject it.
     */
    private final int attempts;

    /**
     * Construct a default retry strategy with no attempt limit.
     *
     * @param interval in milliseconds
     */
    public RetryStrategy(long interval) {
        if (interval < 1) {
            throw new IllegalArgumentException("Invalid interval");
        }

        this.interval = interval;
        // So new RetryStrategy(500) equals new RetryStrategy(500, Integer.MAX_VALUE).
        this.attempts = Integer.MAX_VALUE;
    }

    /**
     * Retry strategy which performs no retry.
     */
    private RetryStrategy() {
        this.interval = 0L;
        this.attempts = 0;
    }

    /**
     * Construct a default retry strategy with given retryInterval and retry attempts limit
     *
     * @param retryInterval in milliseconds
     * @param retryAttempts the maximum number of attempts
     */
    public RetryStrategy(final long retryInterval, final int retryAttempts) {
        // The interval is checked first, so when both arguments are invalid the error reports the
        // interval.
        if (retryInterval < 1) {
            throw new IllegalArgumentException("Invalid interval");
        }
        this.interval = retryInterval;

        if (retryAttempts < 1) {
            throw new IllegalArgumentException("Invalid attempts");
        }
        this.attempts = retryAttempts;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryStrategy)) {
            return false;
        }
        final RetryStrategy other = (RetryStrategy) obj;
        return this.interval == other.interval &&
                this.attempts == other.attempts;
    }

    /**
     * @return the max number of connection attempts
     */
    public int getAttempts() {
        return this.attempts;
    }

    /**
     * @return the interval between connection attempts in milliseconds
     */
    public long getInterval() {
        return this.interval;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.interval, this.attempts);
    }

    @Override
    public String toString() {
        // Only NO_RETRY has zero attempts, so its interval is not shown.
        if (this.attempts == 0) {
            return "RetryStrategy [No retry]";
        } else if (this.attempts == Integer.MAX_VALUE) {
            return "RetryStrategy [interval=" + this.interval + "ms, attempts=unlimited]";
        } else {
            return "RetryStrategy [interval=" + this.interval +
                    "ms, attempts=" + this.attempts + "]";
        }
    }
}
