/*
 * Encodes Unconstrained as zero bytes, and on reading returns the shared singleton without
 * consuming any input.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialises instances of {@link Unconstrained}.
 *
 */
@Immutable
final class UnconstrainedSerialiser extends AbstractSerialiser<Unconstrained> {

    @Override
    public void write(OutputStream out, Unconstrained value) {
        // Nothing written
    }

    @Override
    protected Unconstrained readUnchecked(InputStream in) {
        // Returning the singleton keeps identity equality working after a round trip.
        return Unconstrained.get();
    }
}
