package com.dortaria.diffusion.time;

/**
 * A source of the current time.
 */
@FunctionalInterface
public interface TimeSource {

    /**
     * @return the number of milliseconds since the epoch
     */
    long currentTimeMillis();
}
