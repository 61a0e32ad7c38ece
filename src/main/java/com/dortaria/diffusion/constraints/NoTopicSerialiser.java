/*
 * Encodes NoTopic as zero bytes, and on reading returns the shared singleton without consuming any
 * input.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialises instances of {@link NoTopic}.
 *
 */
@Immutable
final class NoTopicSerialiser extends AbstractSerialiser<NoTopic> {
    @Override
    public void write(OutputStream out, NoTopic value) {
        // Nothing is written
    }

    @Override
    protected NoTopic readUnchecked(InputStream in) {
        // Returning the singleton keeps identity equality working after a round trip.
        return NoTopic.get();
    }
}
