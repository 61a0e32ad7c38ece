/*
 * Converts an IBytes value to and from a length-prefixed byte block. Write puts a 32-bit length
 * followed by the raw bytes, and read wraps the byte array decoded from the stream.
 */
package com.dortaria.diffusion.command.commands.routing;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link IBytes}.
 */
@CommandSerialiser(spec = "i-bytes", valueType = IBytes.class)
@Immutable
public final class IBytesSerialiser extends AbstractSerialiser<IBytes> {
    /**
     * Constructor.
     */
    public IBytesSerialiser() {
    }

    @Override
    protected IBytes readUnchecked(InputStream is) throws IOException {
        return IBytesUtils.wrap(EncodedDataCodec.readByteArray(is));
    }

    @Override
    public void write(OutputStream os, IBytes value) {
        // Length prefix followed by the content
        EncodedDataCodec.writeInt32(os, value.length());
        // The content goes to the stream directly after the prefix. A five-byte value therefore
        // takes the int32 length 5 followed by those five bytes.
        value.copyTo(os);
    }
}
