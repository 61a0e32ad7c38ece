/*
 * Carries a BinaryValue constraint over a stream as one encoded byte array, so write and
 * readUnchecked must keep the same format.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialises instances of {@link BinaryValue}.
 *
 */
@Immutable
final class BinaryValueSerialiser extends AbstractSerialiser<BinaryValue> {

    @Override
    protected BinaryValue readUnchecked(InputStream in) throws IOException {
        // Mirrors write, so the single byte array read back becomes the whole of the value's
        // bytes.
        return new BinaryValue(IBytesUtils.wrap(EncodedDataCodec.readByteArray(in)));
    }

    @Override
    public void write(OutputStream out, BinaryValue value) {
        EncodedDataCodec.writeByteArray(out, IBytesUtils.toByteArray(value.getBytes()));
    }
}
