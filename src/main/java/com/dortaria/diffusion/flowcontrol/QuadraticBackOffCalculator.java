package com.dortaria.diffusion.flowcontrol;

import net.jcip.annotations.Immutable;

/**
 * Pressure grows quadratically from 0.0 to 1.0 as the ratio of the input
 * value (e.g. a queue size) to its maximum moves from the lower limit to the
 * upper limit of the range.
 */
@Immutable
public final class QuadraticBackOffCalculator implements PressureCalculator {
    private final double lo;
    private final double hi;

    /**
     * Create with default limits.
     */
    public QuadraticBackOffCalculator() {
        this(0.5, 1.0);
    }

    /**
     * @param lo lower limit
     * @param hi upper limit
     */
    public QuadraticBackOffCalculator(double lo, double hi) {
        if (lo < 0.0 || lo > 1.0) {
            throw new IllegalArgumentException("Bad lo=" + lo);
        }
        if (hi < 0.0 || hi > 1.0) {
            throw new IllegalArgumentException("Bad hi=" + hi);
        }
        // lo equal to hi is allowed. Every ratio is then either below lo (0.0) or at least hi
        // (1.0), so the division below is never reached with a zero divisor.
        if (lo > hi) {
            throw new IllegalArgumentException("lo > hi");
        }
        this.lo = lo;
        this.hi = hi;
    }

    @Override
    public double toPressure(int size, int maxSize) {
        // maxSize must be at least 1 for the ratio to be defined.
        if (maxSize < 1) {
            throw new IllegalArgumentException("bad maxSize=" + maxSize);
        }
        double ratio = (double) size / maxSize;
        if (ratio < lo) {
            return 0.0;
        }
        if (ratio >= hi) {
            return 1.0;
        }
        // The ratio is rescaled to 0..1 within [lo, hi] and then squared. With the defaults 0.5
        // and 1.0, size 75 of 100 gives ratio 0.75, rescaled 0.5, pressure 0.25.
        ratio = (ratio - lo) / (hi - lo);
        return ratio * ratio;
    }

    @Override
    public String toString() {
        return String.format("quadratic back off [%.2f, %.2f]", lo, hi);
    }
}
