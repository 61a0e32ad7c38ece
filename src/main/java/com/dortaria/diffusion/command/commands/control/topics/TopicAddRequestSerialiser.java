/*
 * Encodes a topic add request as the topic path string followed by the specification. The
 * specification's bytes come from the injected protocol 14 specification serialiser.
 */
package com.dortaria.diffusion.command.commands.control.topics;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.topics.details.Protocol14TopicSpecificationSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link TopicAddRequest}: the topic path, then the specification.
 */
@CommandSerialiser(spec = "topic-add-request", valueType = TopicAddRequest.class)
@Immutable
public final class TopicAddRequestSerialiser extends AbstractSerialiser<TopicAddRequest> {
    /**
     * The only field, set once by the constructor. The topic notification event serialisers take
     * the same specification serialiser type.
     */
    private final Protocol14TopicSpecificationSerialiser specificationSerialiser;

    public TopicAddRequestSerialiser(Protocol14TopicSpecificationSerialiser specificationSerialiser) {
        this.specificationSerialiser = specificationSerialiser;
    }

    @Override
    protected TopicAddRequest readUnchecked(InputStream in) throws IOException {
        // Arguments evaluate left to right, so the path is read before the specification, in the
        // order write uses.
        return new TopicAddRequest(EncodedDataCodec.readString(in), specificationSerialiser.read(in));
    }

    @Override
    public void write(OutputStream out, TopicAddRequest request) {
        EncodedDataCodec.writeString(out, request.getTopicPath());
        specificationSerialiser.write(out, request.getSpecification());
    }
}
