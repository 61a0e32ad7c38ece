/*
 * Encodes a PartialJSONImpl as a map from pointer text to byte array, followed by a collection of
 * pointer texts, and decodes the same layout. Pointers travel as their string form and are parsed
 * again on reading. The byte arrays pass through unchanged, so no data type is needed to decode
 * them.
 */
package com.dortaria.diffusion.constraints;

import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.json.impl.JSONPointer;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.ArrayIBytesFactory;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serialises {@link PartialJSONImpl} update constraints.
 *
 */
public final class PartialJSONImplSerialiser extends AbstractSerialiser<UpdateConstraint.PartialJSON> {

    private final DataTypes dataTypes;

    public PartialJSONImplSerialiser(DataTypes dataTypes) {
        this.dataTypes = dataTypes;
    }

    private static JSONPointer readJSONPointer(InputStream in) throws IOException {
        final String text = EncodedDataCodec.readString(in);
        try {
            return JSONPointer.parse(text);
        } catch (IllegalArgumentException e) {
            // Turns a malformed pointer into an IOException, so bad input surfaces as a read
            // failure on the stream instead of an unchecked exception.
            throw new IOException(e);
        }
    }

    private static void writeJSONPointer(OutputStream out, JSONPointer pointer) {
        EncodedDataCodec.writeString(out, pointer.toString());
    }

    @Override
    protected UpdateConstraint.PartialJSON readUnchecked(InputStream in) throws IOException {
        // The value map is read before the without collection, matching the order write emits
        // them.
        Map<JSONPointer, ArrayIBytes> withValues = readMap(
                    in,
                    PartialJSONImplSerialiser::readJSONPointer,
                    i -> ArrayIBytesFactory.wrapWhole(EncodedDataCodec.readByteArray(i)));
        Set<JSONPointer> withoutValues = readCollection(
                in,
                HashSet::new,
                PartialJSONImplSerialiser::readJSONPointer);

        // The decoded collections are handed over directly; nothing else holds them, so the
        // constructor's no-copy rule is met.
        return new PartialJSONImpl(dataTypes, withValues, withoutValues);
    }

    @Override
    public void write(OutputStream out, UpdateConstraint.PartialJSON value) {
        // A PartialJSON that is not a PartialJSONImpl fails here with ClassCastException.
        final PartialJSONImpl casted = (PartialJSONImpl)value;
        writeMap(
                out,
                PartialJSONImplSerialiser::writeJSONPointer,
                (o, b) -> EncodedDataCodec.writeByteArray(out, b.toByteArrayInternal()),
                casted.getWithValues());
        writeCollection(
                out,
                PartialJSONImplSerialiser::writeJSONPointer,
                casted.getWithoutValues());
    }
}
