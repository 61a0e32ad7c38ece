/*
 * Encodes and decodes the parameters of a topic control handler. The service id and control group
 * go through the inherited serialiser and the group serialiser given here, followed by the topic
 * path as a single string.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.ControlGroupSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicControlRegistrationParameters}.
 */
@CommandSerialiser(
    valueType = TopicControlRegistrationParameters.class,
    spec = "topic-control-registration-parameters")
@Immutable
public final class TopicControlRegistrationParametersSerialiser
    extends AbstractControlRegistrationParametersSerialiser<TopicControlRegistrationParameters> {

    public TopicControlRegistrationParametersSerialiser(ControlGroupSerialiser controlGroupSerialiser) {
        super(controlGroupSerialiser);
    }

    @Override
    protected TopicControlRegistrationParameters completeRead(
        InputStream inputStream,
        int serviceID,
        ControlGroup controlGroup) throws IOException {
        // The path is the only field after the inherited ones, so reading it here mirrors the
        // single writeString in write; adding a field means adding it to both, in the same order.
        return new TopicControlRegistrationParameters(
            serviceID, controlGroup, EncodedDataCodec.readString(inputStream));
    }

    @Override
    public void write(OutputStream outputStream, TopicControlRegistrationParameters obj) {
        super.write(outputStream, obj);
        EncodedDataCodec.writeString(outputStream, obj.getTopicPath());
    }
}
