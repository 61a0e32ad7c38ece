/*
 * Writes a secondary acceptor registration as two strings, the server name and then the request
 * id, and reads them back in that order to build a new registration.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serialiser/De-serialiser for {@link SecondaryAcceptorRegistration}.
 */
@CommandSerialiser(
        spec = "secondary-acceptor-registration",
        valueType = SecondaryAcceptorRegistration.class
    )
public final class SecondaryAcceptorRegistrationSerialiser
    extends AbstractSerialiser<SecondaryAcceptorRegistration> {

    @Override
    protected SecondaryAcceptorRegistration readUnchecked(InputStream stream)
        throws IOException {

        // Java evaluates arguments left to right, so the first string read becomes the server
        // name, matching the order write uses.
        return new SecondaryAcceptorRegistration(
            EncodedDataCodec.readString(stream),
            EncodedDataCodec.readString(stream)
            );
    }

    @Override
    public void write(OutputStream stream, SecondaryAcceptorRegistration value) {
        EncodedDataCodec.writeString(stream, value.getServerName());
        EncodedDataCodec.writeString(stream, value.getRequestId());
    }
}
