/*
 * Converts an add-and-set topic request to bytes and back. write emits the path, then the topic
 * specification through the injected specification serialiser, then the value bytes, and last the
 * update constraint through its own serialiser. readUnchecked reads the same four fields in the
 * same order to rebuild the request. That order is the wire layout, so a change to one method must
 * be made in the other too.
 */
package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of {@link Serialiser} for {@link AddAndSetTopicRequest}.
 *
 */
@CommandSerialiser(
    spec = "add-and-set-topic-request",
    valueType = AddAndSetTopicRequest.class)
public final class AddAndSetTopicRequestSerialiser extends
    AbstractSerialiser<AddAndSetTopicRequest> {
  /**
   * The specification segment is whatever this delegate writes, so its layout is set by the
   * serialiser passed in.
   */
  private final Serialiser<TopicSpecification> specificationSerialiser;
  private final Serialiser<UpdateConstraint> updateConstraintSerialiser;

  /**
   * Constructor.
   *
   * @param specificationSerialiser for the new topic
   * @param updateConstraintSerialiser for the constraint part of the request
   */
  public AddAndSetTopicRequestSerialiser(
      Protocol14TopicSpecificationSerialiser specificationSerialiser,
      UpdateConstraintSerialiser updateConstraintSerialiser) {
    this.specificationSerialiser = specificationSerialiser;
    this.updateConstraintSerialiser = updateConstraintSerialiser;
  }

  @Override
  protected AddAndSetTopicRequest readUnchecked(final InputStream in)
      throws IOException {
    // Java evaluates constructor arguments left to right, so the stream is read as path,
    // specification, value and then constraint, matching write.
    return new AddAndSetTopicRequest(
        EncodedDataCodec.readString(in),
        specificationSerialiser.read(in),
        IBytesUtils.wrap(EncodedDataCodec.readByteArray(in)),
        updateConstraintSerialiser.read(in));
  }

  @Override
  public void write(final OutputStream out, final AddAndSetTopicRequest value) {

    EncodedDataCodec.writeString(out, value.getPath());
    specificationSerialiser.write(out, value.getTopicSpecification());
    // The value goes out as a byte array, which readUnchecked reads back and wraps into an IBytes.
    EncodedDataCodec.writeByteArray(
        out,
        value.getValue().toByteArrayInternal());
    updateConstraintSerialiser.write(out, value.getConstraint());
  }
}
