/*
 * Encodes UpdateStreamAddTopicRequest as the path string, then the specification in its protocol
 * 14 form, then the constraint, with each non-string part handled by its own injected serialiser.
 * readUnchecked consumes the parts in the same order that write produces them.
 */
package com.dortaria.diffusion.topics.update.update.stream;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.constraints.UpdateConstraintSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser for {@link UpdateStreamAddTopicRequest}: the path, the specification, the constraint.
 */
@CommandSerialiser(spec = "update-stream-add-topic-request", valueType = UpdateStreamAddTopicRequest.class)
public final class UpdateStreamAddTopicRequestSerialiser extends AbstractSerialiser<UpdateStreamAddTopicRequest> {

    /**
     * Fixes the specification layout to the protocol 14 form for both read and write.
     */
    private final Protocol14TopicSpecificationSerialiser specificationSerialiser;

    private final UpdateConstraintSerialiser constraintSerialiser;

    public UpdateStreamAddTopicRequestSerialiser(
        Protocol14TopicSpecificationSerialiser specificationSerialiser,
        UpdateConstraintSerialiser constraintSerialiser) {
        this.specificationSerialiser = specificationSerialiser;
        this.constraintSerialiser = constraintSerialiser;
    }

    @Override
    protected UpdateStreamAddTopicRequest readUnchecked(InputStream in) throws IOException {
        // Arguments are evaluated left to right, so the path, the specification and the constraint
        // come off the stream in write order.
        return new UpdateStreamAddTopicRequest(
            EncodedDataCodec.readString(in),
            specificationSerialiser.read(in),
            constraintSerialiser.read(in));
    }

    @Override
    public void write(OutputStream out, UpdateStreamAddTopicRequest value) {
        EncodedDataCodec.writeString(out, value.getPath());
        specificationSerialiser.write(out, value.getTopicSpecification());
        constraintSerialiser.write(out, value.getConstraint());
    }
}
