/*
 * A no-op constraint shared as one instance. It is not topic-level, so it can be joined with
 * anything, and doing so still wraps both operands in a Conjunction.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;

import net.jcip.annotations.Immutable;

/**
 * Does not constrain.
 *
 */
@Immutable
public final class Unconstrained implements UpdateConstraint {
    private static final Unconstrained INSTANCE = new Unconstrained();

    private Unconstrained() {
    }

    /**
     * Callers always get the same instance, so identity equality holds for it.
     */
    public static Unconstrained get() {
        return INSTANCE;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        return new Conjunction(this, constraint);
    }

    @Override
    public String toString() {
        return "Unconstrained";
    }
}
