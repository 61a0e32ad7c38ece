/*
 * Reads and writes a topic specification on a stream as one type byte followed by a string map of
 * properties. The converter given to the constructor maps between topic types and that byte. Reads
 * must take the two parts in the same order that write emits them.
 */
package com.dortaria.diffusion.topics.details;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A serialiser for {@link TopicSpecification} instances.
 *
 */
@Immutable
abstract class AbstractTopicSpecificationSerialiser extends
        AbstractSerialiser<TopicSpecification> {

    private final EnumConverter<TopicType> typeConverter;

    /**
     * Constructor.
     *
     * @param typeConverter converter for the topic type
     */
    AbstractTopicSpecificationSerialiser(
            EnumConverter<TopicType> typeConverter) {

        this.typeConverter = typeConverter;
    }

    @Override
    protected final TopicSpecificationImpl readUnchecked(InputStream input)
            throws IOException {

        final byte typeByte = EncodedDataCodec.readByte(input);
        final Map<String, String> properties = AbstractSerialiser
            .readStringMap(input);

        // Passes UNKNOWN_TOPIC_TYPE to the converter as the fallback for a byte it does not map to
        // a known type.
        final TopicType type = typeConverter.fromByte(
                typeByte,
                TopicType.UNKNOWN_TOPIC_TYPE);

        // The public constructor filters and normalises the properties against the decoded type.
        // For UNKNOWN_TOPIC_TYPE the normaliser map is empty, so every property read from the
        // stream is dropped.
        return new TopicSpecificationImpl(type, properties);
    }

    @Override
    public final void write(
            final OutputStream output,
            final TopicSpecification topicSpecification) {

        EncodedDataCodec.writeByte(
                output,
                typeConverter.toByte(topicSpecification.getType()));

        AbstractSerialiser.writeStringMap(
                output,
                topicSpecification.getProperties());
    }

}
