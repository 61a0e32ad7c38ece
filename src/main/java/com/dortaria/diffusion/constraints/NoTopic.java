/*
 * A field-free marker constraint kept as one shared instance, so the default identity equals is
 * enough. It counts as a topic-level constraint when joined in a Conjunction.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;

import net.jcip.annotations.Immutable;

@Immutable
public final class NoTopic implements UpdateConstraint {
    /**
     * The private constructor keeps this the only instance.
     */
    private static final NoTopic INSTANCE = new NoTopic();

    private NoTopic() {
    }

    public static NoTopic get() {
        return INSTANCE;
    }

    @Override
    public UpdateConstraint and(UpdateConstraint constraint) {
        return new Conjunction(this, constraint);
    }

    @Override
    public String toString() {
        return "NoTopic";
    }
}
