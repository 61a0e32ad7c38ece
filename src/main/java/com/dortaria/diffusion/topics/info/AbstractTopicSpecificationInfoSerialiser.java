/*
 * Encodes a topic's id, path and specification in a fixed order: an int32 id, a string path, then
 * the specification through the injected serialiser. The read method consumes the fields in the
 * same order the write method produces them, so changing either one breaks the other.
 */
package com.dortaria.diffusion.topics.info;

import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

@Immutable
abstract class AbstractTopicSpecificationInfoSerialiser
    extends AbstractSerialiser<TopicSpecificationInfo> {
    private final Serialiser<TopicSpecification> specificationSerialiser;

    AbstractTopicSpecificationInfoSerialiser(Serialiser<TopicSpecification> specificationSerialiser) {
        this.specificationSerialiser = specificationSerialiser;
    }

    @Override
    public final TopicSpecificationInfo readUnchecked(InputStream inputStream)
        throws IOException {
        final int topicId = EncodedDataCodec.readInt32(inputStream);
        final String path = EncodedDataCodec.readString(inputStream);
        // The specification is read last, from whatever follows the path, so the injected
        // serialiser must consume exactly the bytes its own write produced.
        final TopicSpecification specification = specificationSerialiser.read(inputStream);

        return new TopicSpecificationInfo(topicId, path, specification);
    }

    @Override
    public final void write(OutputStream outputStream, TopicSpecificationInfo item) {
        EncodedDataCodec.writeInt32(outputStream, item.getTopicId());
        EncodedDataCodec.writeString(outputStream, item.getPath());
        specificationSerialiser.write(outputStream, item.getSpecification());
    }

}
