/*
 * Converts a set-topic request to bytes and back. write emits the path, the topic type as one
 * byte, the value bytes and then the update constraint through the injected serialiser.
 * readUnchecked reads the same fields in the same order. Only the topic type is carried here, not
 * a full topic specification.
 */
package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of {@link Serialiser} for {@link SetTopicRequest}.
 *
 */
@CommandSerialiser(spec = "set-topic-request", valueType = SetTopicRequest.class)
public final class SetTopicRequestSerialiser extends
    AbstractSerialiser<SetTopicRequest> {

  /**
   * Built once and shared by all instances, it maps each TopicType to a byte code and back. Both
   * methods use this one converter, so a type round-trips to the same value.
   */
  private static final EnumConverter<TopicType> TOPIC_TYPES =
      TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter();

  private final Serialiser<UpdateConstraint> updateConstraintSerialiser;

  /**
   * Constructor.
   *
   * @param updateConstraintSerialiser for the constraint part of the request
   */
  public SetTopicRequestSerialiser(
      UpdateConstraintSerialiser updateConstraintSerialiser) {
    this.updateConstraintSerialiser = updateConstraintSerialiser;
  }

  @Override
  protected SetTopicRequest readUnchecked(final InputStream in)
      throws IOException {
    // Arguments are evaluated left to right, matching write's order: path, type byte, value bytes,
    // constraint.
    return new SetTopicRequest(
        EncodedDataCodec.readString(in),
        TOPIC_TYPES.fromByte(EncodedDataCodec.readByte(in)),
        IBytesUtils.wrap(EncodedDataCodec.readByteArray(in)),
        updateConstraintSerialiser.read(in));
  }

  @Override
  public void write(final OutputStream out, final SetTopicRequest value) {

    EncodedDataCodec.writeString(out, value.getPath());
    // The type is written with writeByte, so readUnchecked reads a single byte before the value
    // array.
    EncodedDataCodec.writeByte(out, TOPIC_TYPES.toByte(value.getTopicType()));
    EncodedDataCodec.writeByteArray(
        out,
        value.getValue().toByteArrayInternal());
    updateConstraintSerialiser.write(out, value.getConstraint());
  }
}
