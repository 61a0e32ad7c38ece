package com.dortaria.diffusion.multiplexer.impl;

import com.dortaria.diffusion.exceptions.DiffusionRuntimeException;

import java.util.ArrayDeque;
import java.util.Deque;

import net.jcip.annotations.NotThreadSafe;

/**
 * Utility to assist with pooling of monotonic identity values.
 *
 */
@NotThreadSafe
final class IntegerPool extends CacheLinePadding {
    /**
     * Used as a stack: recycle pushes and allocate polls the head, so the most recently returned
     * identity is reused first.
     */
    private final Deque<Integer> recycled = new ArrayDeque<>();
    private final int maximum;
    private int peak;

    /**
     * Constructor.
     * @param maximum amount of pooled indices
     */
    IntegerPool(int maximum) {
        // -1 means nothing has been allocated yet, so the first fresh identity is 0.
        peak = -1;
        this.maximum = maximum;
    }

    /**
     * Allocate an identity, preferring the most recently recycled one.
     * @return a recycled identity if any, otherwise the next unused identity
     * @throws PoolExhaustedException no more identities are available.
     */
    public int allocate() {
        Integer value = recycled.poll();
        if (value != null) {
            return value;
        } else {
            int next = peak;
            // Fresh identities run from 0 to maximum inclusive. For example, maximum 2 hands out
            // 0, 1 and 2, then throws.
            if (next >= maximum) {
                throw new PoolExhaustedException(maximum + " values allocated");
            } else {
                peak = ++next;
                return next;
            }
        }
    }

    /**
     * Get the maximum identity.
     * @return The identity
     */
    public int getMaximum() {
        return maximum;
    }

    /**
     * Get the highest identity seen.
     * @return The identity or negative 1 if none have been used.
     */
    public int getPeak() {
        return peak;
    }

    /**
     * Recycle an identity back into the pool.
     * @param value to return
     */
    public void recycle(int value) {
        // There is no duplicate check, so a value recycled twice is handed out twice.
        recycled.push(value);
    }

    /**
     * Pool exhausted exception.
     */
    public static final class PoolExhaustedException extends DiffusionRuntimeException {
        private static final long serialVersionUID = 6146619916915400680L;

        private PoolExhaustedException(String message) {
            super(message);
        }
    }
}
