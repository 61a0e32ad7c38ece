/*
 * Encodes an add topic result as a single byte through a fixed two-way table, so the whole message
 * is one byte in each direction.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.client.features.control.topics.TopicControl.AddTopicResult;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link AddTopicResult}: 0 for created, 1 for an existing topic.
 */
@CommandSerialiser(spec = "add-topic-result", valueType = AddTopicResult.class)
@Immutable
public final class AddTopicResultSerialiser extends AbstractSerialiser<AddTopicResult> {
    /**
     * Built once and shared by read and write. Both directions use this table, so CREATED is
     * written as 0 and a 0 read back gives CREATED, and likewise 1 for EXISTS; changing a code
     * changes what goes on the stream.
     */
    private static final EnumConverter<AddTopicResult> CONVERTER =
        new EnumConverter.Builder<>(AddTopicResult.class)
            .bimap(0, AddTopicResult.CREATED)
            .bimap(1, AddTopicResult.EXISTS)
            .build();

    @Override
    protected AddTopicResult readUnchecked(InputStream in) throws IOException {
        // readByte supplies the code, and the converter maps it back to its constant.
        return CONVERTER.fromByte(EncodedDataCodec.readByte(in));
    }

    @Override
    public void write(OutputStream out, AddTopicResult result) {
        EncodedDataCodec.writeByte(out, CONVERTER.toByte(result));
    }
}
