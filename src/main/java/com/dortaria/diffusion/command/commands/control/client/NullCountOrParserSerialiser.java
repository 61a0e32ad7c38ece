package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A serialiser for {@link CountOrParserErrors} that does not write any output
 * to the stream and reads null.
 */
@CommandSerialiser(spec = "null-count-or-parser-errors", valueType = CountOrParserErrors.class)
@Immutable
public final class NullCountOrParserSerialiser extends AbstractSerialiser<CountOrParserErrors> {
    /**
     * Writes no bytes at all, so a reader of this spec consumes nothing from the stream.
     */
    @Override
    public void write(OutputStream outputStream, CountOrParserErrors value) {
        // Nothing
    }

    @Override
    public CountOrParserErrors readUnchecked(InputStream inputStream) {
        // Always returns null. Whatever value was written is never recovered.
        return null;
    }
}
