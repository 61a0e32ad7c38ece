/*
 * Encodes CreateUpdateStreamRequest as the path string, then the topic type byte, then the
 * constraint. This is the layout of the create-and-set request without the value bytes. Read and
 * write must follow that order, and the constraint encoding is left to the injected
 * UpdateConstraintSerialiser.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link CreateUpdateStreamRequest}: the path, the topic type code, the constraint.
 */
@CommandSerialiser(spec = "create-update-stream-request", valueType = CreateUpdateStreamRequest.class)
public final class CreateUpdateStreamRequestSerialiser extends AbstractSerialiser<CreateUpdateStreamRequest> {

    /**
     * Converter between TopicType and its byte code, taken from the table that includes an unknown
     * code and shared by read and write.
     */
    private static final EnumConverter<TopicType> TOPIC_TYPES =
        TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter();

    private final UpdateConstraintSerialiser constraintSerialiser;

    public CreateUpdateStreamRequestSerialiser(UpdateConstraintSerialiser constraintSerialiser) {
        this.constraintSerialiser = constraintSerialiser;
    }

    @Override
    protected CreateUpdateStreamRequest readUnchecked(InputStream in) throws IOException {
        // Arguments are evaluated left to right, so the path is read before the type byte and the
        // constraint is read last, matching write.
        return new CreateUpdateStreamRequest(
            EncodedDataCodec.readString(in),
            TOPIC_TYPES.fromByte(EncodedDataCodec.readByte(in)),
            constraintSerialiser.read(in));
    }

    @Override
    public void write(OutputStream out, CreateUpdateStreamRequest value) {
        EncodedDataCodec.writeString(out, value.getPath());
        EncodedDataCodec.writeByte(out, TOPIC_TYPES.toByte(value.getTopicType()));
        constraintSerialiser.write(out, value.getConstraint());
    }
}
