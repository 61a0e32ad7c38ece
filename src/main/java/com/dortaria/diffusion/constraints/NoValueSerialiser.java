/*
 * Encodes NoValue as zero bytes, and on reading returns the shared singleton without consuming any
 * input.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialises instances of {@link NoValue}.
 *
 */
@Immutable
final class NoValueSerialiser extends AbstractSerialiser<NoValue> {
    @Override
    public void write(OutputStream out, NoValue value) {
        // nothing is written
    }

    @Override
    protected NoValue readUnchecked(InputStream in) {
        // Returning the singleton keeps identity equality working after a round trip.
        return NoValue.get();
    }
}
