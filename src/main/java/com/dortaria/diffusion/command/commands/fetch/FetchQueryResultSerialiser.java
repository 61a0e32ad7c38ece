/*
 * Encodes a fetch query result as three parts in a fixed order: the list of topic property maps,
 * then the list of per-topic results, then a trailing more-results flag. Decoding reads them back
 * in that same order. Each per-topic result is its path, a type code byte, an optional value
 * behind a presence byte, and a 32-bit index into the property list. Writing accepts properties
 * either as maps or as pre-serialised byte blocks, but reading always yields maps.
 */
package com.dortaria.diffusion.command.commands.fetch;

import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.details.impl.TopicTypeCodes;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link FetchQueryResult}.
 *
 */
@CommandSerialiser(
        spec = "fetch-query-result",
        valueType = FetchQueryResult.class
)
@Immutable
public final class FetchQueryResultSerialiser extends AbstractSerialiser<FetchQueryResult> {
    private static FetchTopicResult readResult(InputStream is) throws IOException {
        // Read the path
        String path = EncodedDataCodec.readString(is);
        // Read the type code
        byte typeCode = EncodedDataCodec.readByte(is);
        // A type code that the converter does not recognise becomes UNKNOWN_TOPIC_TYPE instead of
        // failing the read.
        TopicType type = TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter()
                .fromByte(typeCode, TopicType.UNKNOWN_TOPIC_TYPE);

        // Read the value
        byte flag = EncodedDataCodec.readByte(is);
        // Any non-zero flag counts as present, although writeResult only writes 1. A zero flag
        // gives a null value, and no byte array follows it in the stream.
        IBytes value = flag == 0 ? null : IBytesUtils.wrap(EncodedDataCodec.readByteArray(is));

        // Read the properties index
        int propertiesIndex = EncodedDataCodec.readInt32(is);
        return new FetchTopicResult(path, type, value, propertiesIndex);
    }

    private static void writeResult(OutputStream os, FetchTopicResult result) {
        // Write the path
        EncodedDataCodec.writeString(os, result.path());

        // Write the type
        EncodedDataCodec.writeByte(os, TopicTypeCodes.TOPIC_TYPES_WITH_UNKNOWN_CODE.converter().toByte(result.type()));

        // Write the value
        IBytes value = result.value();
        if (value == null) {
            EncodedDataCodec.writeByte(os, (byte) 0);
        } else {
            EncodedDataCodec.writeByte(os, (byte) 1);
            // The presence byte goes out before the array so that readResult knows whether an
            // array follows.
            EncodedDataCodec.writeByteArray(os, value.toByteArrayInternal());
        }

        // Write the properties index
        EncodedDataCodec.writeInt32(os, result.propertiesIndex());
    }

    @Override
    protected FetchQueryResult readUnchecked(InputStream is) throws IOException {
        List<Map<String, String>> props = AbstractSerialiser.readList(is, AbstractSerialiser::readStringMap);
        List<FetchTopicResult> results = AbstractSerialiser.readList(is, e -> readResult(e));
        boolean hasMore = EncodedDataCodec.readBoolean(is);
        // Built through the public constructor, so a decoded result always has an empty
        // serialisedProperties list and its properties() carries the maps.
        return new FetchQueryResult(props, results, hasMore);
    }

    /**
     * os.write throws the checked IOException, which this method does not declare; SneakyThrows
     * lets it pass out unchecked.
     */
    @SneakyThrows
    @Override
    public void write(OutputStream os, FetchQueryResult result) {
        // Write the properties
        List<IBytes> serialisedProperties = result.serialisedProperties();
        // Pre-serialised properties take precedence whenever any are present, and
        // result.properties() is not written in that case.
        if (serialisedProperties.isEmpty()) {
            AbstractSerialiser.writeCollection(os, AbstractSerialiser::writeStringMap, result.properties());
        } else {
            // Pre-serialised properties are written as a count followed by the raw bytes
            EncodedDataCodec.writeInt32(os, serialisedProperties.size());
            for (IBytes b : serialisedProperties) {
                // Each block is copied unchanged, so it must already hold one map in the form
                // readStringMap decodes, because the read side only has that path.
                os.write(b.toByteArrayInternal());
            }
        }

        // Write the results
        AbstractSerialiser.writeCollection(os, (out, fr) -> FetchQueryResultSerialiser.writeResult(out, fr), result.results());

        // Write the more-to-come marker
        EncodedDataCodec.writeBoolean(os, result.hasMore());
    }
}
