/*
 * Serialises authenticator registration parameters by extending the shared parameters format. The
 * base class writes and reads the service id as a 32-bit int and then the control group, and this
 * class adds the handler name as one string. Decoding runs through the base readUnchecked, which
 * calls completeRead once the common fields have been read.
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
 * Serialiser for {@link AuthenticatorRegistrationParameters}.
 *
 */
@CommandSerialiser(
    valueType = AuthenticatorRegistrationParameters.class,
    spec = "authenticator-registration-parameters"
    )
@Immutable
public final class AuthenticatorRegistrationParametersSerialiser
    extends
    AbstractControlRegistrationParametersSerialiser<AuthenticatorRegistrationParameters> {
    /**
     * Constructor.
     *
     * @param controlGroupSerialiser the control group serialiser
     *
     */
    public AuthenticatorRegistrationParametersSerialiser(
        ControlGroupSerialiser controlGroupSerialiser) {

        super(controlGroupSerialiser);
    }

    /**
     * Called with the stream positioned just after the control group, so the name is the next
     * value.
     */
    @Override
    protected AuthenticatorRegistrationParameters
        completeRead(
            InputStream inputStream,
            int serviceID,
            ControlGroup controlGroup) throws IOException {

        String name = EncodedDataCodec.readString(inputStream);
        return new AuthenticatorRegistrationParameters(
            serviceID,
            controlGroup,
            name);
    }

    @Override
    public void write(
            OutputStream outputStream,
            AuthenticatorRegistrationParameters obj) {

        // The base fields must come first to match the read order; writing the name earlier would
        // make the reader parse the name bytes as the service id.
        super.write(outputStream, obj);
        EncodedDataCodec.writeString(outputStream, obj.getName());
    }
}
