/*
 * Encodes ErrorReason as a 32-bit reason code followed by the description string; it holds no
 * state.
 */
package com.dortaria.diffusion.types;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ErrorReason}: the reason code, then the description.
 */
@Immutable
@CommandSerialiser(spec = "error-reason", valueType = ErrorReason.class)
public final class ErrorReasonSerialiser extends AbstractSerialiser<ErrorReason> {

    @Override
    protected ErrorReason readUnchecked(InputStream in) throws IOException {
        // The code is read into a local first so that it is taken from the stream before the
        // description.
        final int code = EncodedDataCodec.readInt32(in);
        return new ErrorReason(code, EncodedDataCodec.readString(in));
    }

    @Override
    public void write(OutputStream out, ErrorReason value) {
        EncodedDataCodec.writeInt32(out, value.getReasonCode());
        EncodedDataCodec.writeString(out, value.getDescription());
    }
}
