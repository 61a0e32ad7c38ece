/*
 * Holds a JSON value as a range of CBOR bytes and turns it back into JSON text on demand. It
 * decodes the range with a Jackson CBOR parser and re-encodes it with a JSON generator. toString
 * does the same work, so a decoding failure also surfaces from toString.
 */
package com.dortaria.diffusion.datatype.json.impl;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.internal.AbstractBytes;
import com.dortaria.diffusion.datatype.internal.JacksonContext;
import com.dortaria.diffusion.datatype.json.JSON;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.jcip.annotations.Immutable;

/**
 * A {@link JSON} value over a range of CBOR bytes.
 */
@Immutable
public final class JSONImpl extends AbstractBytes implements JSON {

    /**
     * @param bytes the bytes
     * @param offset the first byte
     * @param length the number of bytes
     */
    public JSONImpl(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }

    @Override
    public String toJsonString() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(length() * 2);
        try (JsonParser parser = JacksonContext.createCBORParser(bytes(), offset(), length());
            JsonGenerator generator = JacksonContext.createJsonGenerator(out)) {
            // An empty range has no first token and is rejected rather than yielding empty text.
            if (parser.nextToken() == null) {
                throw new InvalidDataException("No JSON value");
            }
            // Only the first value is copied; any bytes after it in the range are not read.
            generator.copyCurrentStructure(parser);
        }
        catch (IOException e) {
            throw new InvalidDataException(e);
        }
        // The generator has been closed by the try block at this point, so its output is complete;
        // it is decoded as UTF-8.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
