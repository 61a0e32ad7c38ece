/*
 * A field-free marker constraint kept as one shared instance, so the default identity equals is
 * enough. It counts as a topic-level constraint when joined in a Conjunction.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;

import net.jcip.annotations.Immutable;

@Immutable
public final class NoValue implements UpdateConstraint {
    /**
     * The private constructor keeps this the only instance.
     */
    private static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }

    public static NoValue get() {
        return INSTANCE;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint x) {
        return new Conjunction(this, x);
    }

    @Override
    public String toString() {
        return "NoValue";
    }
}
