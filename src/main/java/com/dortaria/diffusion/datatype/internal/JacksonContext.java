package com.dortaria.diffusion.datatype.internal;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator;
import com.fasterxml.jackson.dataformat.cbor.CBORParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Context for creating Jackson JSON and CBOR parsers and generators.
 *
 */
@Immutable
public final class JacksonContext {

    /**
     * Jackson factories are thread-safe once configured, so one shared instance serves every
     * caller.
     */
    private static final CBORFactory CBOR_FACTORY = new CBORFactory();

    /**
     * The Jackson {@link JsonFactory}.
     */
    public static final JsonFactory JSON_FACTORY = new JsonFactory();

    /**
     * Unquoted field names give output that is not strict JSON, so this factory only suits
     * readable toString text. With AUTO_CLOSE_JSON_CONTENT off, closing the generator does not
     * append closing brackets for unfinished structures.
     */
    private static final JsonFactory JSON_FACTORY_2 = new JsonFactory()
            .disable(JsonGenerator.Feature.QUOTE_FIELD_NAMES)
            .disable(JsonGenerator.Feature.AUTO_CLOSE_JSON_CONTENT);

    private JacksonContext() {
        // Prevent instantiation
    }

    /**
     * Create a {@link CBORParser} parsing the given byte array.
     *
     * @param bytes the bytes to parse
     * @param offset the index within the bytes array at which
     * to start
     * @param length the number of bytes to parse
     * @return the resulting parser
     */
    public static CBORParser createCBORParser(byte[] bytes, int offset, int length) {
        try {
            return CBOR_FACTORY.createParser(bytes, offset, length);
        }
        catch (IOException ex) {
            // Not expected for a byte array
            throw new AssertionError(ex);
        }
    }

    /**
     * Create a {@link CBORGenerator} that writes to the given
     * {@link OutputStream}.
     *
     * @param stream the output stream
     * @return the new generator
     */
    public static CBORGenerator createCborGenerator(OutputStream stream) {
        // The cast holds because a CBORFactory creates CBORGenerator instances.
        return (CBORGenerator) createGenerator(CBOR_FACTORY, stream);
    }

    private static JsonGenerator createGenerator(
            JsonFactory factory,
            OutputStream stream) {
        try {
            // AUTO_CLOSE_TARGET is disabled so that closing the generator leaves the stream open.
            // The caller owns the stream.
            return factory
                    .createGenerator(stream)
                    .disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
        }
        catch (IOException ex) {
            // Not expected when creating the generator
            throw new AssertionError(ex);
        }
    }

    /**
     * Create a {@link JsonGenerator} that writes to the given
     * {@link OutputStream}.
     *
     * @param out the stream to write to
     * @return the new generator
     */
    public static JsonGenerator createJsonGenerator(OutputStream out) {
        return createGenerator(JSON_FACTORY, out);
    }

    /**
     * Create a {@link JsonGenerator} that writes to the given
     * {@link OutputStream}, to be used from a {@code toString}
     * implementation.
     *
     * @param out the stream to write to
     * @return the new generator
     */
    public static JsonGenerator createJsonGeneratorForToString(OutputStream out) {
        return createGenerator(JSON_FACTORY_2, out);
    }

    /**
     * Create a {@link CBORParser} that reads from the given
     * {@link InputStream}.
     *
     * @param input the stream to read from
     * @return the new parser
     * @throws IOException if there is a problem reading from
     * the input stream
     */
    public static CBORParser createCBORParser(InputStream input) throws IOException {
        // Unlike the byte-array variant, I/O failures are passed to the caller here, because
        // reading a stream can really fail.
        return CBOR_FACTORY.createParser(input);
    }
}
