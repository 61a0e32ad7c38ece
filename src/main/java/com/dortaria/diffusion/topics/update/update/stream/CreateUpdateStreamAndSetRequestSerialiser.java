/*
 * Reads and writes CreateUpdateStreamAndSetRequest as four fields in a fixed order: the path
 * string, the topic type byte, the value byte array and the constraint. readUnchecked and write
 * must keep that order, because the stream carries no field tags. The constraint part is handled
 * by the injected UpdateConstraintSerialiser.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link CreateUpdateStreamAndSetRequest}: the path, the topic type code, the
 * value, the constraint.
 */
@CommandSerialiser(spec = "create-update-stream-and-set-request", valueType = CreateUpdateStreamAndSetRequest.class)
public final class CreateUpdateStreamAndSetRequestSerialiser
    extends AbstractSerialiser<CreateUpdateStreamAndSetRequest> {

    /**
     * A single converter between TopicType and its one-byte code, taken from the table that
     * includes an unknown code; read and write use the same table, so the codes round-trip.
     */
    private static final EnumConverter<TopicType> TOPIC_TYPES =
        TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter();

    private final UpdateConstraintSerialiser constraintSerialiser;

    public CreateUpdateStreamAndSetRequestSerialiser(UpdateConstraintSerialiser constraintSerialiser) {
        this.constraintSerialiser = constraintSerialiser;
    }

    @Override
    protected CreateUpdateStreamAndSetRequest readUnchecked(InputStream in) throws IOException {
        // Constructor arguments are evaluated left to right, so the reads happen in wire order;
        // reordering the arguments would misread the stream.
        return new CreateUpdateStreamAndSetRequest(
            EncodedDataCodec.readString(in),
            TOPIC_TYPES.fromByte(EncodedDataCodec.readByte(in)),
            IBytesUtils.wrap(EncodedDataCodec.readByteArray(in)),
            constraintSerialiser.read(in));
    }

    @Override
    public void write(OutputStream out, CreateUpdateStreamAndSetRequest value) {
        EncodedDataCodec.writeString(out, value.getPath());
        EncodedDataCodec.writeByte(out, TOPIC_TYPES.toByte(value.getTopicType()));
        // toByteArrayInternal supplies the bytes for writeByteArray, and on read IBytesUtils.wrap
        // turns them back into IBytes.
        EncodedDataCodec.writeByteArray(out, value.getValue().toByteArrayInternal());
        constraintSerialiser.write(out, value.getConstraint());
    }
}
