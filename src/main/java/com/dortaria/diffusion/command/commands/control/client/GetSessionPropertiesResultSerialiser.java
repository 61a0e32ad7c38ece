/*
 * Encodes a session-properties result as one option byte: 0 for the shared NO_SUCH_SESSION
 * instance, or 1 followed by a string map of properties. Reading maps option 1 through
 * createResult, so decoded maps are wrapped unmodifiable. Option 0 maps back to the same sentinel,
 * so identity checks such as getPropertiesChecked keep working after a round trip.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Serialiser for {@link GetSessionPropertiesResult}.
 */
@CommandSerialiser(
    spec = "get-session-properties-result",
    valueType = GetSessionPropertiesResult.class)
public final class GetSessionPropertiesResultSerialiser
    extends AbstractSerialiser<GetSessionPropertiesResult> {

    @Override
    protected GetSessionPropertiesResult readUnchecked(InputStream in)
        throws IOException {

        final byte option = EncodedDataCodec.readByte(in);
        if (option == 1) {

            Map<String, String> props = readStringMap(in);
            return GetSessionPropertiesResult.createResult(props);

        } else if (option == 0) {

            return GetSessionPropertiesResult.NO_SUCH_SESSION;

        } else  {
            // Any option other than 0 or 1 is rejected with an IOException rather than guessed at.
            throw new IOException("Invalid option byte " + option);
        }
    }

    @Override
    public void write(OutputStream out, GetSessionPropertiesResult result) {

        // Identity, not equals, selects the no-session case: a result built by createResult with
        // an empty map still writes option 1 and an empty map.
        if (result == GetSessionPropertiesResult.NO_SUCH_SESSION) {
            EncodedDataCodec.writeByte(out, (byte)0);
        } else {

            EncodedDataCodec.writeByte(out, (byte)1);
            writeStringMap(out, result.getProperties());
        }
    }
}
