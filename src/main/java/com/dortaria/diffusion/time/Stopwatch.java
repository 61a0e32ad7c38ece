package com.dortaria.diffusion.time;

import net.jcip.annotations.Immutable;

/**
 * Measures the time elapsed since it was created.
 */
@Immutable
public final class Stopwatch {

    private final long startTimeMillis = SystemTime.currentTimeMillis();

    private final long startNanos = System.nanoTime();

    /**
     * @return the time the stopwatch was created, in milliseconds since the epoch
     */
    public long startTimeMillis() {
        return startTimeMillis;
    }

    /**
     * @return the number of milliseconds elapsed since the stopwatch was created
     */
    public long elapsed() {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }
}
