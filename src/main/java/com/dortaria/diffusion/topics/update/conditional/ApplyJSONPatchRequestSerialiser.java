/*
 * Converts a JSON patch request to bytes and back. write emits the path and the patch as two
 * strings, followed by the update constraint from the injected serialiser. readUnchecked reads
 * them back in that order.
 */
package com.dortaria.diffusion.topics.update.conditional;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of {@link Serialiser} for {@link ApplyJSONPatchRequest}.
 *
 */
@CommandSerialiser(
    spec = "apply-json-patch-request",
    valueType = ApplyJSONPatchRequest.class)
public final class ApplyJSONPatchRequestSerialiser extends
    AbstractSerialiser<ApplyJSONPatchRequest> {

  private final Serialiser<UpdateConstraint> updateConstraintSerialiser;

  /**
   * Constructor.
   *
   * @param updateConstraintSerialiser for the constraint part of the request
   */
  public ApplyJSONPatchRequestSerialiser(
      UpdateConstraintSerialiser updateConstraintSerialiser) {
    this.updateConstraintSerialiser = updateConstraintSerialiser;
  }

  @Override
  protected ApplyJSONPatchRequest readUnchecked(final InputStream in)
      throws IOException {
    // Arguments are evaluated left to right, so the first string read is the path and the second
    // is the patch. Both use the same encoding, so swapping these arguments would silently
    // exchange the two values.
    return new ApplyJSONPatchRequest(
        EncodedDataCodec.readString(in),
        EncodedDataCodec.readString(in),
        updateConstraintSerialiser.read(in));
  }

  @Override
  public void write(final OutputStream out, final ApplyJSONPatchRequest value) {
    EncodedDataCodec.writeString(out, value.getPath());
    EncodedDataCodec.writeString(out, value.getPatch());
    // The constraint comes last, so its serialiser starts reading just after the patch string.
    updateConstraintSerialiser.write(out, value.getConstraint());
  }
}
