/*
 * Serialiser registered under the "null-integer" spec for Integer values that writes no bytes and
 * reads back null without touching the stream.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A null integer serialiser.
 */
@CommandSerialiser(spec = "null-integer", valueType = Integer.class)
@Immutable
public final class NullIntegerSerialiser extends AbstractSerialiser<Integer> {
    @Override
    public void write(OutputStream outputStream, Integer value) {
        // Do nothing.
    }

    /**
     * Returns null whatever the stream holds, so callers must cope with a null Integer from every
     * read.
     */
    @Override
    public Integer readUnchecked(InputStream inputStream) {
        return null;
    }
}
