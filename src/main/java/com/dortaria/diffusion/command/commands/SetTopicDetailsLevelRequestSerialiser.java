/*
 * Writes and reads a topic details level as the single byte of its enum ordinal; with FULL as the
 * only level, that byte is 0.
 */
package com.dortaria.diffusion.command.commands;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SetTopicDetailsLevelRequest}: the level as a byte.
 */
@CommandSerialiser(spec = "set-topic-details-level-request", valueType = SetTopicDetailsLevelRequest.class)
@Immutable
public final class SetTopicDetailsLevelRequestSerialiser extends AbstractSerialiser<SetTopicDetailsLevelRequest> {
    /**
     * Cached once, so a read does not make a new array on each call.
     */
    private static final SetTopicDetailsLevelRequest[] LEVELS = SetTopicDetailsLevelRequest.values();

    @Override
    protected SetTopicDetailsLevelRequest readUnchecked(InputStream in) throws IOException {
        // The byte is used directly as an index, so the wire value depends on declaration order;
        // reordering or inserting levels changes what each byte means.
        return LEVELS[EncodedDataCodec.readByte(in)];
    }

    @Override
    public void write(OutputStream out, SetTopicDetailsLevelRequest request) {
        EncodedDataCodec.writeByte(out, (byte) request.ordinal());
    }
}
