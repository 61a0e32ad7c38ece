/*
 * Writes a Conjunction as a collection of its member constraints, each one handed to the shared
 * UpdateConstraintSerialiser, and reads it back in the same layout.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.jcip.annotations.Immutable;

/**
 * Serialises instances of {@link Conjunction}.
 *
 */
@Immutable
final class ConjunctionSerialiser extends AbstractSerialiser<Conjunction> {

    private final UpdateConstraintSerialiser constraintSerialiser;

    ConjunctionSerialiser(UpdateConstraintSerialiser constraintSerialiser) {
        this.constraintSerialiser = constraintSerialiser;
    }

    @Override
    protected Conjunction readUnchecked(InputStream stream) throws IOException {
        // Rebuilds through the collection constructor, so a decoded conjunction keeps its members
        // in order and is not re-checked for multiple topic constraints.
        ArrayList<UpdateConstraint> constraints =
                readCollection(stream, ArrayList::new, constraintSerialiser);
        return new Conjunction(constraints);
    }

    @Override
    public void write(OutputStream stream, Conjunction value) {
        // getConstraints keeps join order, so members are written in the order readUnchecked
        // restores them.
        writeCollection(stream, constraintSerialiser, value.getConstraints());
    }
}
