/*
 * Converts between JSON text and the CBOR bytes that hold JSON values. fromJsonString streams the
 * single JSON value of the text through a Jackson parser into a CBOR generator and wraps the
 * resulting bytes in a JSONImpl. validate checks a value by decoding it back to text with
 * JSONImpl.toJsonString, so bytes that do not decode fail there.
 */
package com.dortaria.diffusion.datatype.json.impl;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.internal.AbstractDataType;
import com.dortaria.diffusion.datatype.internal.JacksonContext;
import com.dortaria.diffusion.datatype.json.JSON;
import com.dortaria.diffusion.datatype.json.JSONDataType;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import net.jcip.annotations.Immutable;

/**
 * The {@link JSONDataType}: values are held as CBOR.
 */
@Immutable
public final class JSONDataTypeImpl extends AbstractDataType<JSON, JSONImpl> implements JSONDataType {

    public JSONDataTypeImpl() {
        super(
            "json",
            JSON.class,
            JSONImpl.class,
            JSONImpl::new,
            JSONImpl.class::cast,
            JSON.class::cast,
            Collections.emptyMap(),
            true);
    }

    @Override
    public JSON fromJsonString(String json) {
        // The text length only sets the starting buffer size; the stream grows as needed.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(json.length());
        try (JsonParser parser = JacksonContext.JSON_FACTORY.createParser(json);
            JsonGenerator generator = JacksonContext.createCborGenerator(out)) {
            if (parser.nextToken() == null) {
                throw new InvalidDataException("No JSON value");
            }
            // Copies the whole first value, including any nested arrays and objects, and leaves
            // the parser on that value's last token.
            generator.copyCurrentStructure(parser);
            // Any further token means trailing content, so text such as "1 2" is rejected, while
            // whitespace after one value is accepted.
            if (parser.nextToken() != null) {
                throw new InvalidDataException("More than one JSON value");
            }
        }
        catch (IOException e) {
            throw new InvalidDataException(e);
        }
        // This runs after the try block has closed the generator, so everything it buffered has
        // reached the stream.
        final byte[] bytes = out.toByteArray();
        return new JSONImpl(bytes, 0, bytes.length);
    }

    @Override
    public void validate(JSON value) {
        value.toJsonString();
    }
}
