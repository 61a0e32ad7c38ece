/*
 * Reads and writes credentials as one type byte followed by the content byte array. The type byte
 * goes through a fixed table: 0 for NONE, 1 for PLAIN_PASSWORD and 2 for CUSTOM.
 */
package com.dortaria.diffusion.client.types.impl;

import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialisation of credentials.
 */
@CommandSerialiser(
        spec = "credentials",
        valueType = Credentials.class)
@Immutable
public final class CredentialsSerialiser extends AbstractSerialiser<Credentials> {

    /**
     * Converter for type.
     */
    private static final EnumConverter<Credentials.Type> TYPE_CONVERTER =
        new EnumConverter.Builder<Credentials.Type>(Credentials.Type.class)
            .bimap(0, Credentials.Type.NONE)
            .bimap(1, Credentials.Type.PLAIN_PASSWORD)
            .bimap(2, Credentials.Type.CUSTOM)
            .build();

    @Override
    public Credentials readUnchecked(InputStream o) throws IOException {
        // The type byte must be read before the array because write emits them in that order. An
        // unmapped byte such as 3 makes fromByte throw IllegalArgumentException before the array
        // is read.
        final Credentials.Type type = TYPE_CONVERTER.fromByte(EncodedDataCodec.readByte(o));
        final byte[] bytes = EncodedDataCodec.readByteArray(o);
        // The array read from the stream becomes the credentials content directly.
        return new CredentialsImpl(type, bytes);
    }

    @Override
    public void write(OutputStream o, Credentials value) {
        EncodedDataCodec.writeByte(o, TYPE_CONVERTER.toByte(value.getType()));
        // All three types have a mapping, so toByte finds a byte for every Type constant listed in
        // the table.
        EncodedDataCodec.writeByteArray(o, value.toBytes());
    }
}
