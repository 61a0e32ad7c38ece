/*
 * Encodes and decodes the parameters of a handler for requests sent to a path. The service id and
 * control group go through the inherited serialiser, using the group serialiser given here; this
 * class adds the topic path as a string and then the list of server names.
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
 * Serialiser for {@link MessageReceiverControlRegistrationParameters}.
 */
@CommandSerialiser(
    valueType = MessageReceiverControlRegistrationParameters.class,
    spec = "message-receiver-control-registration-parameters")
@Immutable
public final class MessageReceiverControlRegistrationParametersSerialiser
    extends AbstractControlRegistrationParametersSerialiser<MessageReceiverControlRegistrationParameters> {

    public MessageReceiverControlRegistrationParametersSerialiser(ControlGroupSerialiser controlGroupSerialiser) {
        super(controlGroupSerialiser);
    }

    @Override
    protected MessageReceiverControlRegistrationParameters completeRead(
        InputStream inputStream,
        int serviceID,
        ControlGroup controlGroup) throws IOException {
        // Reads the path and then the server names, the order write uses after the inherited
        // fields; reading them in any other order would mismatch the two values.
        return new MessageReceiverControlRegistrationParameters(
            serviceID, controlGroup, EncodedDataCodec.readString(inputStream), readStrings(inputStream));
    }

    @Override
    public void write(OutputStream outputStream, MessageReceiverControlRegistrationParameters obj) {
        super.write(outputStream, obj);
        // Path before names; this order must match completeRead.
        EncodedDataCodec.writeString(outputStream, obj.getTopicPath());
        writeStrings(outputStream, obj.getServerNames());
    }
}
